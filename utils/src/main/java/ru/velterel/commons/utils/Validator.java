/*
 * Checks an object by reflection against rules set through Builder: allowed exact runtime classes,
 * dotted field paths that must be non-null, and dotted paths whose value must have an exact class.
 * validate runs the three checks in that order; each gathers every failure of its kind into one
 * Russian message and throws an instance of the caller's exception class built from its String
 * constructor. Fields are found by case-insensitive name among declared fields of the class and
 * its superclasses below Object. newBuilder creates one Validator whose collections the Builder
 * fills directly, and build returns that same instance.
 */
package ru.velterel.commons.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Validator {

    /**
     * Compared by exact class, so a subclass of a listed type is rejected; an empty list turns the
     * check off.
     */
    private final List<Class<?>> allowableTypes;
    /**
     * Each entry is a dotted path such as "client.name", checked segment by segment.
     */
    private final List<String> notNullRules;
    /**
     * One class per path: a second checkForType for the same path replaces the first. HashMap
     * order decides the order of messages.
     */
    private final Map<String, Class<?>> variableTypes;

    /**
     * Private, so instances come only from newBuilder.
     */
    private Validator() {
        this.allowableTypes = new ArrayList<>();
        this.notNullRules = new ArrayList<>();
        this.variableTypes = new HashMap<>();
    }

    /**
     * The first failing check throws, so later checks do not run; a rejected type hides missing
     * fields.
     */
    public <E extends Exception> void validate(Object obj, Class<E> exceptionClass) throws E {
        checkForAllowableTypes(obj, exceptionClass);
        checkForNotNull(obj, exceptionClass);
        checkForVariableTypes(obj, exceptionClass);
    }

    public void validate(Object obj) throws Exception {
        // Failures surface as plain Exception.
        validate(obj, Exception.class);
    }

    private <E extends Exception> void checkForAllowableTypes(Object obj, Class<E> exceptionClass) throws E {
        if (!this.allowableTypes.isEmpty()) {
            if (!this.allowableTypes.contains(obj.getClass())) {
                StringBuilder message = new StringBuilder();
                message.append("Тип объекта ")
                        .append(obj.getClass().getCanonicalName())
                        .append(" не соответствует допустимым { ")
                        .append(StringUtils.join(",", allowableTypes))
                        .append(" }");
                // If the exception class cannot be built, getThrowObject throws a RuntimeException
                // with this message instead.
                throw ReflectUtils.getThrowObject(message.toString(), exceptionClass);
            }
        }
    }

    private <E extends Exception> void checkForNotNull(Object obj, Class<E> exceptionClass) throws E {
        List<String> foundNull = new ArrayList<>();
        // A path is reported once, at its first null segment: with client null, "client.name" adds
        // "'client.name'". A misspelled segment also reads as null and is reported as unset.
        for (String nnr : notNullRules) {
            Object _obj = obj;
            for (String nnrf : nnr.split("\\.")) {
                _obj = ReflectUtils.getObject(_obj, nnrf);
                if (_obj == null) {
                    foundNull.add("'"+nnr+"'");
                    break;
                }
            }
        }
        if (!foundNull.isEmpty()) {
            StringBuilder message = new StringBuilder();
            // Plural endings are chosen when more than one path is missing.
            message.append("Не заполнен")
                    .append(foundNull.size() > 1 ? "ы " : " ")
                    .append("параметр")
                    .append(foundNull.size() > 1 ? "ы " : " ")
                    .append(StringUtils.join(",", foundNull));
            throw ReflectUtils.getThrowObject(message.toString(), exceptionClass);
        }
    }

    private <E extends Exception> void checkForVariableTypes(Object obj, Class<E> exceptionClass) throws E {
        List<String> wrongTypes = new ArrayList<>();
        for (Map.Entry<String, Class<?>> vt : this.variableTypes.entrySet()) {
            // Null results, including unknown names, are skipped, so this check only constrains
            // present values; pair it with notNull to require presence.
            Object _obj = ReflectUtils.getObjectRecursive(obj, vt.getKey().split("\\."));
            if (_obj != null) {
                // Exact equality: an Integer fails a rule for Number.
                if (!_obj.getClass().equals(vt.getValue())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("{ '")
                            .append(vt.getKey())
                            .append("' типа ")
                            .append(_obj.getClass().getCanonicalName())
                            .append(" должен быть типа ")
                            .append(vt.getValue().getCanonicalName())
                            .append(" }");
                    wrongTypes.add(sb.toString());
                }
            }

        }
        if (!wrongTypes.isEmpty()) {
            StringBuilder message = new StringBuilder();
            // The endings switch between singular and plural forms by the count of wrong paths.
            message.append("Параметр")
                    .append(wrongTypes.size() > 1 ? "ы " : " ")
                    .append("не соответству")
                    .append(wrongTypes.size() > 1 ? "ют " : "ет ")
                    .append("требуем")
                    .append(wrongTypes.size() > 1 ? "ым " : "ому ")
                    .append("тип")
                    .append(wrongTypes.size() > 1 ? "ам " : "у ")
                    .append(StringUtils.join(",", wrongTypes));
            throw ReflectUtils.getThrowObject(message.toString(), exceptionClass);
        }
    }

    public static <E extends Exception> Builder newBuilder() {
        // Each call makes a fresh Validator; the Builder is an inner instance bound to it.
        return new Validator().new Builder();
    }

    public class Builder<E> {

        /**
         * Adds to the list, so repeated calls accumulate allowed types.
         */
        public Builder setAllowableTypes(Class<?>... classes) {
            Validator.this.allowableTypes.addAll(Arrays.asList(classes));
            return this;
        }

        public Builder notNull(String variable) {
            Validator.this.notNullRules.add(variable);
            return this;
        }

        public Builder checkForType(String variable, Class<?> clazz) {
            Validator.this.variableTypes.put(variable, clazz);
            return this;
        }

        public Validator build() {
            // Returns the same object, so further calls on this Builder keep changing the built
            // Validator.
            return Validator.this;
        }

    }

    private static class StringUtils {

        static String join(String delimiter, Object[] list) {
            return join(delimiter, Arrays.asList(list));
        }

        /**
         * Classes print by canonical name, other values by toString; ["a","b"] with "," gives "a,
         * b".
         */
        static String join(String delimiter, List list) {
            StringBuilder ret = new StringBuilder();
            String d = "";
            for (Object v : list) {
                String _v = v.toString();
                if (v instanceof Class) {
                    _v = ((Class) v).getCanonicalName();
                }
                ret.append(d).append(_v);
                // The delimiter is set after the first element, so none leads the result.
                d = delimiter.concat(" ");
            }
            return ret.toString();
        }
    }

    private static class ReflectUtils {

        /**
         * Throws a RuntimeException with the message if the class has no public String constructor
         * or construction fails.
         */
        static <E extends Exception> E getThrowObject(String message, Class<E> exceptionClass) {
            E ret = null;
            try {
                Constructor<E> constructor = exceptionClass.getConstructor(String.class);
                ret = constructor.newInstance(message);

            } catch (Exception ex) {
                // The caught exception's message is printed to standard output before the
                // RuntimeException wraps it.
                System.out.println(ex.getMessage());
                throw new RuntimeException(message, ex);
            }
            return ret;
        }

        /**
         * Reads one field by case-insensitive name from the first match in getDeclaredFields
         * order, where subclass fields precede superclass fields; a failed read is printed and the
         * search goes on, ending in null.
         */
        static Object getObject(Object obj, String fieldName) {
            Object ret = null;
            if (obj != null) {
                for (Field field : getDeclaredFields(obj.getClass())) {
                    if (field.getName().toLowerCase().equals(fieldName.toLowerCase())) {
                        try {
                            field.setAccessible(true);
                            ret = field.get(obj);
                            return ret;
                        } catch (IllegalArgumentException | IllegalAccessException ex) {
                            System.out.println(ex.getMessage());
                        }
                    }
                }
            }
            return ret;
        }

        /**
         * Own fields come first, then each superclass up to but excluding Object.
         */
        static List<Field> getDeclaredFields(Class<?> clazz) {
            List<Field> ret = new ArrayList<>();
            ret.addAll(Arrays.asList(clazz.getDeclaredFields()));
            Class<?> superclass = clazz.getSuperclass();
            if (superclass != null && !superclass.equals(Object.class)) {
                ret.addAll(getDeclaredFields(superclass));
            }
            return ret;
        }

        /**
         * Searches the same fields as getObject, inherited ones included. Each level drops the first
         * name: ["a","b","c"] continues with ["b","c"].
         */
        static Object getObjectRecursive(Object obj, String[] fieldName) {
            Object ret = null;
            if (obj != null) {
                Class<?> clazz = obj.getClass();
                for (Field field : getDeclaredFields(clazz)) {
                    if (field.getName().toLowerCase().equals(fieldName[0].toLowerCase())) {
                        try {
                            field.setAccessible(true);
                            // For "client.name" the value of client is searched again with
                            // ["name"]; a null intermediate value ends in null.
                            ret = fieldName.length > 1 ? getObjectRecursive(field.get(obj), Arrays.copyOfRange(fieldName, 1, fieldName.length)) : field.get(obj);
                            return ret;
                        } catch (Exception ex) {
                            System.out.println(ex.getMessage());
                        }
                    }
                }
            }
            return ret;
        }
    }

}
