/*
 * Tests that ReflectionUtils.findAnnotation looks up the superclass chain, and that
 * getAllClassFields appends fields to a list the caller supplies.
 */
package ru.velterel.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ReflectionUtilsTest {

    @Retention(RetentionPolicy.RUNTIME)
    @interface Marked {
    }

    @Marked
    static class Base {
        int baseField;
    }

    static class Child extends Base {
        int childField;
    }

    @Test
    public void findsAnnotationOnSuperclass() {
        assertNotNull(ReflectionUtils.findAnnotation(Child.class, Marked.class));
        assertNull(ReflectionUtils.findAnnotation(String.class, Marked.class));
    }

    @Test
    public void appendsOwnFieldsBeforeInherited() throws Exception {
        Field given = Base.class.getDeclaredField("baseField");
        // The list starts with baseField, to show that existing entries are kept and duplicates
        // are not removed.
        List<Field> fields = new ArrayList<>(Arrays.asList(given));
        ReflectionUtils.getAllClassFields(Child.class, fields);
        // Expected order: the given entry, then Child's own field, then the inherited Base field.
        assertEquals(Arrays.asList(given, Child.class.getDeclaredField("childField"), given), fields);
    }

}
