/*
 * Exposes one constant, the custom permission name built from this package name.
 */
package com.branelia.testglstudenthd;

public final class Manifest {
    public static final class permission {
        /**
         * GetuiSdk使用权限配置
         */
        public static final String testglstudenthd = "getui.permission.GetuiService.com.branelia.testglstudenthd";
    }
}
