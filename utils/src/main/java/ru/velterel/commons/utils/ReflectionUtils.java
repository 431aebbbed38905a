package ru.velterel.commons.utils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class ReflectionUtils {

    /**
     * Walks superclasses only, not interfaces, and returns null if no class in the chain carries
     * the annotation.
     */
    public static <T> T findAnnotation(Class source, Class<T> annotationClass) {
        T annotation = (T) source.getAnnotation(annotationClass);
        // если аннотация не найдена на текущем классе
        if (annotation == null) {
            // проверяем есть ли суперкласс
            if (source.getSuperclass() != null) {
                // если суперкласс есть, проверяем аннотацию у него
                annotation = findAnnotation(source.getSuperclass(), annotationClass);
            }
        }
        return annotation;
    }

    /**
     * Appends to the given list, own fields before superclass fields.
     */
    public static List<Field> getAllClassFields(Class clazz, List<Field> list) {
        list.addAll(Arrays.asList(clazz.getDeclaredFields()));
        if (clazz.getSuperclass() != null) {
            list = getAllClassFields(clazz.getSuperclass(), list);
        }

        return list;
    }

}
