/*
 * Maps between JSON and Java objects by reflection. Reading starts at fromJson, which parses text
 * into a JSONObject for fromJsonObject; that creates the target through instantiate, then either
 * copies every key into a Map or, for each field with a same-named setter, lets fillField choose a
 * conversion by field type and pass the value to invokeSetter. Writing starts at toJson, which
 * pushes one JSONStringer through writeValue and the writeBean, writeArray, writeCollection and
 * writeMap helpers, which call one another recursively. Most failures are logged through
 * Logger.logInfo and swallowed, leaving a field unset or an element skipped.
 */
package com.dorsania.saas.base;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonHelper {
    private static String TAG = "JSONHelper";
    
    /**
     * 把JsonString转为实体Bean
     * 
     * @param jsonString
     * @param cls
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String jsonString, Class<T> cls)throws JSONException {

        // A null class, null text or empty text returns null; malformed text makes the JSONObject
        // constructor throw, and that JSONException reaches the caller, as do those instantiate
        // throws.
        T result = null;
        if (cls != null && jsonString != null && jsonString.length() != 0) {
            JSONObject object = new JSONObject(jsonString);
            if (!isNull(object)) {
                result = (T) fromJsonObject(object, cls);
            }
        }
        
        return result;
    }

    /**
     * 把JSONObject转为实体Bean
     * 
     * @param object
     * @param cls
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJsonObject(JSONObject object, Class<T> cls)throws JSONException {

        // Returns null for a null class or object; otherwise the new instance is returned even if
        // some or all of its fields failed to fill.
        T result = null;
        if (cls != null && !isNull(object)) {
            T instance = instantiate(cls);
            if (instance != null) {
                if (isMapType(cls)) {
                    fillMap(instance, object);
                } else {
                    // Only fields and setters declared on cls itself count, so inherited fields
                    // are not filled; the name check sees private setters too, but getMethod below
                    // finds only public ones and throws for the rest.
                    Method[] methods = cls.getDeclaredMethods();
                    Field[] fields = cls.getDeclaredFields();
                    for (Field field : fields) {
                        String setterName = buildAccessorName(field.getName(), "set");
                        if (hasMethod(methods, setterName)) {
                            try {
                                // The setter must take exactly the field's type, so a String field
                                // userName needs setUserName(String); any other signature throws
                                // NoSuchMethodException, which is logged before the next field.
                                Method method = cls.getMethod(setterName, new Class[] {field.getType()});
                                fillField(instance, method, field, object);
                            } catch (Exception e) {
                                Logger.logInfo(e.getMessage());
                            }

                        }
                    }
                }
                result = instance;
            }
        }
        return result;
    }

    /**
     * 把一个实体对象转为JsonString
     * 
     * @param object
     * @return String
     */
    public static String toJson(Object object) {
        // Writes the whole object graph into one stringer and returns its text; writer failures
        // are logged, not thrown.
        JSONStringer stringer = new JSONStringer();
        writeValue(stringer, object);
        return stringer.toString();
    }

    /**
     * Builds the accessor full name.
     * 
     * @param fieldName
     *            name of the class member
     * @param prefix
     *            accessor prefix
     * @return the full accessor name
     */
    public static String buildAccessorName(String fieldName, String prefix) {
        String accessorName = null;
        if (fieldName != null && !"".equals(fieldName)) {
            // Upper-cases only the first character: field count with prefix set gives setCount; a
            // null or empty name yields null.
            accessorName = prefix + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        }
        return accessorName;
    }

    /**
     * * Convert a JSONArray into a Java collection.
     * 
     * @param json
     *            JSONArray
     * @param collectionClass
     *            Java Collection implementation class
     * @param elementClass
     *            class of element
     * @return the collection
     */
    @SuppressWarnings("unchecked")
    public static <T> Collection<T> jsonArrayToCollection(JSONArray json, Class<?> collectionClass, Class<T> elementClass)
            throws JSONException {
        Collection<T> collection = null;

        // Returns null when either class or the array is null; instantiate maps the List and Set
        // interfaces to ArrayList and HashSet and throws for other interfaces.
        if (collectionClass != null && elementClass != null && !isNull(json)) {
            collection = (Collection<T>) instantiate(collectionClass);
            for (int i = 0; i < json.length(); i++) {
                try {
                    // Each element is converted as a bean of elementClass; non-object elements
                    // make getJSONObject throw and are logged and skipped, so an array of plain
                    // strings or numbers yields an empty collection.
                    collection.add(fromJsonObject(json.getJSONObject(i), elementClass));
                } catch (JSONException e) {
                    Logger.logInfo(e.getMessage());
                }
            }
        }
        return collection;
    }

    /**
     * 填充bean Map字段
     * 
     * @param instance
     *            Map对象
     * @param object
     *            Map字段对象
     */
    @SuppressWarnings("unchecked")
    private static void fillMap(Object instance, JSONObject object) {
        try {
            // Values go in as org.json returns them, so nested objects and arrays stay JSONObject
            // and JSONArray and numbers stay boxed; on failure the keys copied so far remain.
            Iterator<String> iterator = object.keys();
            Map<String, Object> map = ((Map<String, Object>) instance);
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            Logger.logInfo(e.getMessage());
        }
    }

    /**
     * Converts result to the setter's parameter type, chosen by the simple type name
     * fieldTypeName, then invokes the setter; parse and invocation errors are logged and not
     * rethrown.
     */
    public static void invokeSetter(Object instance, Method method, String fieldTypeName, Object result) {

        try {
            // Null and empty text leave the field untouched, so no parser ever sees an empty
            // string.
            if (result != null && !"".equals(result)) {
                if ("String".equals(fieldTypeName)) {
                    method.invoke(instance, result.toString());
                } else if ("Date".equals(fieldTypeName)) {
                    // Text lacking any part of this pattern makes parse throw, so the field stays
                    // unset.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    method.invoke(instance, sdf.parse(result.toString()));
                } else if ("Integer".equals(fieldTypeName) || "int".equals(fieldTypeName)) {
                    // parseInt rejects fractions, so a JSON value 3.5 for an int field throws
                    // NumberFormatException, which is logged, and the field keeps its default.
                    method.invoke(instance, Integer.parseInt(result.toString()));
                } else if ("Long".equalsIgnoreCase(fieldTypeName)) {
                    method.invoke(instance, Long.parseLong(result.toString()));
                } else if ("Double".equalsIgnoreCase(fieldTypeName)) {
                    method.invoke(instance, Double.parseDouble(result.toString()));
                } else if ("Boolean".equalsIgnoreCase(fieldTypeName)) {
                    // parseBoolean gives true only for text equal to true ignoring case, so yes or
                    // 1 sets false.
                    method.invoke(instance, Boolean.parseBoolean(result.toString()));
                } else if ("Map".equalsIgnoreCase(fieldTypeName)) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) result;
                    method.invoke(instance, result);
                } else if ("Float".equalsIgnoreCase(fieldTypeName)) {
                    method.invoke(instance, Float.parseFloat(result.toString()));
                } else if ("Short".equalsIgnoreCase(fieldTypeName)) {
                    method.invoke(instance, Short.parseShort(result.toString()));
                } else if ("Byte".equalsIgnoreCase(fieldTypeName)) {
                    method.invoke(instance, Byte.parseByte(result.toString()));
                } else if ("Character".equals(fieldTypeName) || "char".equals(fieldTypeName)) {
                    method.invoke(instance, result.toString().charAt(0));
                } else {
                    // Arrays, collections, beans and other unlisted types pass unconverted, so the
                    // value must already fit the setter's parameter or invoke throws and the error
                    // is logged.
                    method.invoke(instance, result);
                }
            }
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    /**
     * 填充bean 字段
     * 
     * @param instance
     *            bean 实例
     * @param method
     *            Setter方法
     * @param field
     *            字段
     * @param jsonObject
     *            属性值对象
     */
    private static void fillField(Object instance, Method method, Field field, JSONObject jsonObject) {
        String fieldName = field.getName();
        Object result = null;
        Class<?> fieldType = field.getType();
        Type type = null;
        try {
            // Filled only when the key holds a JSON array; a missing key or other value type
            // leaves the field unset.
            if (isArrayType(fieldType)) {
                Class<?> componentType = fieldType.getComponentType();
                JSONArray jsonArray = jsonObject.optJSONArray(fieldName);
                if (!isNull(jsonArray)) {
                    result = jsonArrayToArray(jsonArray, componentType);
                    invokeSetter(instance, method, fieldType.getSimpleName(), result);
                }
            } else if (isCollectionType(fieldType)) {
                // The first type argument gives the element class, so List<Item> converts elements
                // as Item; a raw List leaves it null, so no collection is built and the field is
                // skipped, while a wildcard or nested generic argument fails the Class cast and is
                // logged.
                type = field.getGenericType();
                Class<?> elementClass = null;
                if (type instanceof ParameterizedType) {
                    Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
                    if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                        elementClass = (Class<?>) actualTypeArguments[0];
                    }
                }
                JSONArray jsonArray = jsonObject.optJSONArray(fieldName);
                if (!isNull(jsonArray)) {
                    result = jsonArrayToCollection(jsonArray, fieldType, elementClass);
                    invokeSetter(instance, method, fieldType.getSimpleName(), result);
                }
            } else if (isSimpleType(fieldType)) {
                // opt gives null for an absent key and JSONObject.NULL for an explicit JSON null;
                // both skip the setter, and exceptions in this block are dropped without logging.
                Object valueObj = jsonObject.opt(fieldName);
                if (valueObj != null && !JSONObject.NULL.equals(valueObj)) {
                    try {
                        Object value = jsonObject.get(fieldName);
                        if (value != null) {
                            invokeSetter(instance, method, fieldType.getSimpleName(), valueObj);
                        }
                    } catch (Exception e) {
                    }

                }
            } else if (Date.class.equals(fieldType)) {
                // Must stay ahead of the isBeanType branch, which also accepts Date; an absent key
                // gives null, which invokeSetter skips.
                invokeSetter(instance, method, fieldType.getSimpleName(), jsonObject.opt(fieldName));
            } else if (isBeanType(fieldType)) {
                // Nested beans convert recursively; a missing key or non-object value leaves the
                // field unset.
                JSONObject jsonObjectBean = jsonObject.optJSONObject(fieldName);
                if (!isNull(jsonObjectBean)) {
                    result = fromJsonObject(jsonObjectBean, fieldType);
                    invokeSetter(instance, method, fieldType.getSimpleName(), result);
                }
            } else if (isListType(fieldType)) {
                // ignore
            } else if (isMapType(fieldType)) {
                // For a Map interface fromJsonObject creates a HashMap and copies keys through
                // fillMap.
                JSONObject mapValue = jsonObject.optJSONObject(fieldName);
                if (!isNull(mapValue)) {
                    result = fromJsonObject(mapValue, fieldType);
                    invokeSetter(instance, method, fieldType.getSimpleName(), result);
                }
            } else {
                throw new Exception("unknow type!");
            }
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }

    }

    private static void writeValue(JSONStringer stringer, Object object) {
        if (isNull(object)) {
            try {
                stringer.value(null);
            } catch (JSONException e) {
                Logger.logInfo(e.getMessage());
            }
        } else {
            Class<?> objectClass = object.getClass();
            // Anything not simple, array, collection or map counts as a bean, Date included, and
            // is written field by field.
            if (isBeanType(objectClass)) {
                writeBean(stringer, object);
            } else if (isArrayType(objectClass)) {
                writeArray(stringer, object);
            } else if (isCollectionType(objectClass)) {
                writeCollection(stringer, (Collection<?>) object);
            } else if (isMapType(objectClass)) {
                writeMap(stringer, (Map<?, ?>) object);
            } else {
                try {
                    stringer.value(object);
                } catch (JSONException e) {
                    Logger.logInfo(e.getMessage());
                }
            }
        }

    }

    private static void writeArray(JSONStringer stringer, Object object) {
        try {
            stringer.array();
            // Reflective access also covers primitive arrays, boxing each element before it is
            // written.
            for (int i = 0; i < Array.getLength(object); i++) {
                writeValue(stringer, Array.get(object, i));
            }
            stringer.endArray();
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    private static void writeCollection(JSONStringer stringer, Collection<?> object) {
        try {
            stringer.array();

            for (Object value : object) {
                writeValue(stringer, value);
            }

            stringer.endArray();
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    private static void writeMap(JSONStringer stringer, Map<?, ?> object) {
        try {
            stringer.object();

            for (Map.Entry<?, ?> entry : object.entrySet()) {
                // Map keys are written in their string form, so other key types such as Integer
                // become JSON string keys.
                stringer.key(String.valueOf(entry.getKey()));
                writeValue(stringer, entry.getValue());
            }

            stringer.endObject();
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    private static void writeBean(JSONStringer stringer, Object object) {
        try {
            stringer.object();
            
            Class<?> clazz = object.getClass();
            // Only fields declared on the runtime class with a public get-prefixed getter declared
            // there are written, so a boolean field read through an is-getter is left out.
            Method[] methods = clazz.getDeclaredMethods();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    Class<?> fieldType = field.getType();
                    String simFieldName=fieldType.getSimpleName();
                    String getMethodName = buildAccessorName(field.getName(), "get");
                    if (hasMethod(methods, getMethodName)) {
                        Method method = clazz.getMethod(getMethodName);
                        Object value = method.invoke(object);
                        // Dates become text in the same pattern invokeSetter parses; a null Date
                        // makes format throw before the key is written, so the inner catch leaves
                        // that field out.
                        if("Date".equals(simFieldName)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            value=sdf.format((Date)value);
                        }else if (isBeanType(field.getType()) || isArrayType(field.getType()) || isMapType(field.getType())
                                || isCollectionType(field.getType())) {
                            // ignore
                        } else {
                            // Other values become strings, so an int field holding 7 is written as
                            // the JSON string "7"; a null stays a JSON null.
                            if (value != null) {
                                 value=String.valueOf(value);
                            }else {
                                value=null;
                            }
                            
                        }
                        // The key is written only after the value is ready, so a throwing getter
                        // leaves no dangling key.
                        stringer.key(field.getName());
                        writeValue(stringer,  value);
                    }
                } catch (Exception e) {
                }
            }
            stringer.endObject();

        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
    }

    /**
     * Checks whether a method with the given name is among the methods.
     *
     * @param methods
     * @param methodName
     * @return boolean
     */
    public static boolean hasMethod(Method[] methods, String methodName) {
        boolean bret = false;

        // Matches by name only, so any overload counts whatever its parameters.
        for (Method method : methods) {
            if (methodName.equals(method.getName())) {
                bret = true;
                break;
            }
        }

        return bret;
    }

    public static boolean isStringType(Class<?> cls) {
        // For a primitive class isAssignableFrom holds only for that same class, so the wrapper is
        // checked separately.
        return cls != null && (String.class.isAssignableFrom(cls) || char.class.isAssignableFrom(cls) || Character.class
                .isAssignableFrom(cls));
    }

    public static boolean isBooleanType(Class<?> cls) {
        return cls != null && (boolean.class.isAssignableFrom(cls) || Boolean.class.isAssignableFrom(cls));
    }

    public static boolean isNumericType(Class<?> cls) {
        return cls != null && (byte.class.isAssignableFrom(cls) || short.class.isAssignableFrom(cls)
                || int.class.isAssignableFrom(cls) || long.class.isAssignableFrom(cls) || float.class.isAssignableFrom(cls)
                || double.class.isAssignableFrom(cls) || Number.class.isAssignableFrom(cls));
    }

    public static boolean isArrayType(Class<?> cls) {
        return cls != null && cls.isArray();
    }

    public static boolean isCollectionType(Class<?> cls) {
        return cls != null && Collection.class.isAssignableFrom(cls);
    }

    public static boolean isMapType(Class<?> cls) {
        return cls != null && Map.class.isAssignableFrom(cls);
    }

    public static boolean isListType(Class<?> cls) {
        return cls != null && List.class.isAssignableFrom(cls);
    }

    /**
     * A null reference fails the instanceof test and takes the else branch, reporting true; other
     * non-null values report false.
     */
    private static boolean isNull(Object object) {
        boolean bret = false;

        if (object instanceof JSONObject) {
            bret = JSONObject.NULL.equals(object);
        } else {
            bret = object == null;
        }

        return bret;
    }

    @SuppressWarnings("unchecked")
    private static <T> T instantiate(Class<T> cls) throws JSONException {

        T result = null;

        // A null class returns null; of interfaces only Map, List and Set are handled, and any
        // other throws a JSONException.
        if (cls == null) {
        } else if (cls.isInterface()) {
            if (cls.equals(Map.class)) {
                result = (T) new HashMap<String, String>();
            } else if (cls.equals(List.class)) {
                result = (T) new ArrayList<String>();
            } else if (cls.equals(Set.class)) {
                result = (T) new HashSet<String>();
            } else {
                throw new JSONException("unknown interface: " + cls);
            }
        } else {
            try {
                result = cls.newInstance();
            } catch (Exception e) {
                throw new JSONException("unknown class type: " + cls);
            }
        }

        return result;
    }

    private static boolean isSimpleType(Class<?> cls) {
        return isBooleanType(cls) || isNumericType(cls) || isStringType(cls);
    }

    private static boolean isBeanType(Class<?> cls) {
        
        // Catch-all: any non-null class that is not simple, an array, a collection or a map, such
        // as Date or a user bean, counts as a bean.
        return cls != null && !isSimpleType(cls) && !isArrayType(cls) && !isCollectionType(cls) && !isMapType(cls);
    }
    
    /**
     * * Convert a JSONArray into a Java array.
     * 
     * @param jValues
     *            JSONArray
     * @param elementClass
     *            class of element
     * @return T[]
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] jsonArrayToArray(JSONArray jValues, Class<T> elementClass) {
        T[] array = null;

        if (elementClass != null && !isNull(jValues)) {
            int length = jValues.length();
            array = (T[]) Array.newInstance(elementClass, length);
            for (int i = 0; i < length; i++) {
                try {
                    // Non-object elements make getJSONObject throw and are logged, leaving a null
                    // slot, so an object followed by the number 5 gives a two-element array whose
                    // second entry is null.
                    Object object = jValues.getJSONObject(i);
                    array[i] = (T) fromJsonObject((JSONObject) object, elementClass);

                } catch (JSONException e) {
                    Logger.logInfo(e.getMessage());
                }
            }
        }

        return array;
    }
}
