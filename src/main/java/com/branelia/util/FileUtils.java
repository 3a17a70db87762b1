/*
 * Static java.io helpers for reading and writing whole files as text, copying, renaming, measuring
 * and deleting recursively, downscaling JPEGs, and trimming a directory by age and size.
 * deleteFolder dispatches to deleteFile or deleteDirectory, and getFolderSize dispatches to
 * getFileSize or getDirectorySize; both directory branches recurse into subdirectories.
 * limitDirectorySize joins these: it sorts entries newest first, sums them with getFolderSize and
 * removes the rest with deleteFolder. Most methods catch their own exceptions and report failure
 * by returning null or false, or by returning silently.
 */
package com.branelia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cyrerex.lib.utils.GyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtils {
    /**
     * Decodes the file with the platform default charset. A null or missing file, or any
     * exception, gives null.
     */
    public static String readFile(File file) {
        if (file == null || !file.exists())
            return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available(), so an empty file gives an empty string.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            return new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Replaces the file's text, encoded in the platform default charset. A null file does nothing.
     */
    public static void writeFile(File file, String content) {
        if (file == null)
            return;
        // The result of delete is ignored, so a file that does not exist yet is fine.
        file.delete();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Write failures are passed to StorageErrorHandler.handleDiskFullError as well as
            // printed, while a FileNotFoundException from opening is only printed.
            StorageErrorHandler.handleDiskFullError(e);
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //删除指定目录下的过老的文件
    public static void limitDirectorySize(String dirPath, long directorySize, long maxSize) {
        // Entries at or past the index where the running total first exceeds directorySize are
        // deleted, but only if the total there also exceeds maxSize; if the total never passes
        // directorySize, nothing is deleted.
        long timeStart = System.currentTimeMillis();
        GyLog.d("------------------------FileUtils limitDirectorySize start...:" + maxSize + ", " + dirPath);

        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                //按照文件变更时间进行排序, 最新修改的排在前面
                ArrayList<File> fileList = new ArrayList<File>();
                for (int i = 0; i < files.length; i++) {

                    //插入排序
                    boolean insert = false;
                    for (int j = 0; j < fileList.size(); j++) {
                        File tempFile = fileList.get(j);
                        if (files[i].lastModified() > tempFile.lastModified()) {
                            fileList.add(j, files[i]);
                            insert = true;
                            break;
                        }
                    }
                    if (!insert) {
                        fileList.add(files[i]);
                    }
                }

                //累加文件大小, 找出需要删除的起始位置
                boolean found = false;
                int keepMaxSize = -1;
                // thisSize is a long, so the running total holds sizes past Integer.MAX_VALUE.
                long thisSize = 0;
                // Example with maxSize 100, directorySize 150 and newest-first sizes 60, 60, 60,
                // 60: the totals are 60, then 120 (keepMaxSize 1), then 180 (keepMaxSize 2, and
                // the loop breaks). Entries 2 and 3 are deleted and 120 bytes stay.
                for (int i = 0; i < fileList.size(); i++) {
                    thisSize += getFolderSize(fileList.get(i).getAbsolutePath());
                    if (thisSize > maxSize) {
                        keepMaxSize = i;
                    }
                    if (thisSize > directorySize) {
                        found = true;
                        break;
                    }
                }

                //删除后面的文件
                if (found && keepMaxSize >= 0) {
                    // Everything from keepMaxSize to the end goes, including older entries the
                    // loop never added up.
                    for (int i = keepMaxSize; i < fileList.size(); i++) {
                        File tempFile = fileList.get(i);
                        deleteFolder(tempFile.getAbsolutePath());
                    }
                }
            }
        }

        GyLog.d("------------------------FileUtils limitDirectorySize end! use time:" + (System.currentTimeMillis() - timeStart));
    }

    /**
     * Renames only when the source exists. The boolean from renameTo is discarded, so a failed
     * rename is silent.
     */
    public static void renameFile(String srcPath, String dstPath) {
        File srcFile = new File(srcPath);
        if (srcFile.exists()) {
            srcFile.renameTo(new File(dstPath));
        }
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * True only for a regular file of nonzero length; directories and empty paths give false.
     */
    public static boolean existFileAndHasData(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        File file = new File(filePath);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Reads the whole file as text. A null charsetName uses the platform default charset.
     */
    public static String readFile(String filePath, String charsetName) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile())
            return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Collects every chunk until read returns -1 and decodes once at the end, so a
            // multibyte character split across two 4096-byte chunks still decodes correctly.
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // An unknown charsetName throws UnsupportedEncodingException, an IOException, which is
            // caught and leads to null.
            return charsetName == null ? baos.toString() : baos.toString(charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //清空目录下的文件和子目录, 保留目录本身, 返回删除的文件数量
    public static int clearFolder(String dirPath) {
        // Counts only regular files that were actually deleted. Each subdirectory is emptied
        // recursively and then removed without being counted; for example, a.txt plus sub/b.txt
        // gives 2.
        int count = 0;
        if (TextUtils.isEmpty(dirPath))
            return count;
        File[] files = new File(dirPath).listFiles();
        if (files == null)
            return count;
        for (File file : files) {
            if (file.isDirectory()) {
                count += clearFolder(file.getAbsolutePath());
                file.delete();
            } else if (file.delete()) {
                count++;
            }
        }
        return count;
    }

    public static boolean compressJpgFile(String srcPath, String dstPath, int maxSize) {
        GyLog.d("compressJpgFile:" + srcPath + ", " + maxSize);
        boolean success = true;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no pixels.
            opts.inJustDecodeBounds = true;

            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
            int srcWidth = opts.outWidth;
            int srcHeight = opts.outHeight;
            GyLog.d("compressJpgFile src bitmap size:" + srcWidth + "*" + srcHeight);

            int srcMaxSize = Math.max(srcWidth, srcHeight);
            int scaleRate = 1;
            // Halves the longer side and doubles the sample size until the side fits. For example,
            // 3000 with maxSize 1000 goes to 1500 and then 750, so inSampleSize is 4. A maxSize of
            // zero or less keeps the full size.
            while (maxSize > 0 && srcMaxSize > maxSize) {
                srcMaxSize = srcMaxSize / 2;
                scaleRate = scaleRate * 2;
            }

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scaleRate;

            // A source that cannot be decoded leaves bitmap null; the resulting exception is
            // caught and the method returns false.
            bitmap = BitmapFactory.decodeFile(srcPath, opts);
            GyLog.d("compressJpgFile dst bitmap size:" + bitmap.getWidth() + "*" + bitmap.getHeight());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int iQuality = 70;
            // The JPEG is re-encoded at quality 70 into memory and then written to dstPath,
            // replacing its contents.
            bitmap.compress(Bitmap.CompressFormat.JPEG, iQuality, baos);
            byte[] buffer = baos.toByteArray();

            File srcFile = new File(srcPath);
            File dstFile = new File(dstPath);
            FileOutputStream fos = new FileOutputStream(dstFile);
            try {
                fos.write(buffer);
            } finally {
                fos.close();
            }
            GyLog.d("compressJpgFile: srcFile length:" + srcFile.length() + ", dstFile length:" + dstFile.length());
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Returns 0 whatever deleteFolder reports.
     */
    public static int deleteFolderSafe(String targetPath) {
        deleteFolder(targetPath);
        return 0;
    }

    //复制单个文件
    public static void copyFile(String oldPathFile, String newPathFile) {
        // Any existing destination is deleted before the source is checked, so a missing source
        // leaves no destination at all. Each chunk's running byte total is printed to standard
        // output.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPathFile);
            File newfile = new File(newPathFile);
            if (newfile.exists())  //文件存在时
            {
                newfile.delete(); //将文件删除
            }
            if (oldfile.exists()) {  //文件存在时
                InputStream inStream = new FileInputStream(oldPathFile);  //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPathFile);
                    try {
                        byte[] buffer = new byte[1024];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread;  //字节数文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    //删除文件或文件夹
    public static boolean deleteFolder(String sPath) {
        // Returns false for an empty or nonexistent path; otherwise it returns the result of
        // deleteFile or deleteDirectory.
        boolean flag = false;
        if (TextUtils.isEmpty(sPath)) {
            return flag;
        }
        GyLog.d("------------------------FileUtils deleteFolder:" + sPath);
        File file = new File(sPath);
        // 判断目录或文件是否存在
        if (!file.exists()) {  // 不存在返回 false
            return flag;
        } else {
            // 判断是否为文件
            if (file.isFile()) {  // 为文件时调用删除文件方法
                return deleteFile(sPath);
            } else {  // 为目录时调用删除目录方法
                return deleteDirectory(sPath);
            }
        }
    }

    // -- 删除文件
    public static boolean deleteFile(String sPath) {
        // The result of delete is not checked, so true means only that a regular file was found at
        // the path.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    //  --删除文件夹
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        if (files == null)
            return false;
        // Stops at the first child that fails, leaving later children and the directory itself in
        // place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing path gives 0. Every call is logged, including one for each top-level entry
     * measured by limitDirectorySize.
     */
    public static long getFolderSize(String file) {
        long folderSize = 0;
        File targetFile = new File(file);
        if (targetFile.exists()) {
            if (targetFile.isFile()) {
                folderSize = getFileSize(file);
            } else {
                folderSize = getDirectorySize(file);
            }
        }
        GyLog.d("------------------------FileUtils getFolderSize:" + folderSize + ", " + file);
        return folderSize;
    }

    private static long getFileSize(String filePath) {
        long fileSize = 0;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * Sums the lengths of regular files found through recursion; a directory whose listing fails
     * counts as 0.
     */
    private static long getDirectorySize(String directoryPath) {
        long directorySize = 0;
        //如果不以文件分隔符结尾，自动添加文件分隔符
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        File dirFile = new File(directoryPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return directorySize;
        }
        //累加文件夹下所有文件(包括子目录)的大小
        File[] files = dirFile.listFiles();
        if (files == null)
            return 0;
        for (int i = 0; i < files.length; i++) {
            //子文件
            if (files[i].isFile()) {
                directorySize += getFileSize(files[i].getAbsolutePath());
            } else {
                directorySize += getDirectorySize(files[i].getAbsolutePath());
            }
        }
        return directorySize;
    }
}
