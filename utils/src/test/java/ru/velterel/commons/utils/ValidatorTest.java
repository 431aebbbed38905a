/*
 * Tests Validator, built with allowed exact types, dotted paths that must be non-null, and
 * per-path required types. Paths reach inherited fields and walk through nested objects.
 * validate(obj, type) throws the given exception type, and validate(obj) throws a plain Exception;
 * in both the message lists every failed check.
 */
package ru.velterel.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ValidatorTest {

    /**
     * The tests pass this type to validate and compare the message it carries.
     */
    public static class InvalidException extends Exception {
        public InvalidException(String message) {
            super(message);
        }
    }

    static class Inner {
        Object b;
    }

    static class Base {
        Object amount;
    }

    static class Payment extends Base {
        Object number;
        Inner a;

        Payment(Object amount, Object number, Object b) {
            this.amount = amount;
            this.number = number;
            // When b is null, a stays null, so the path "a.b" runs into a null intermediate
            // object.
            if (b != null) {
                this.a = new Inner();
                this.a.b = b;
            }
        }
    }

    static class SpecialPayment extends Payment {
        SpecialPayment() {
            super(1L, "n", "b");
        }
    }

    /**
     * Returns the rejection message and fails the test if validation passes; the final return only
     * satisfies the compiler.
     */
    private static String rejection(Validator validator, Object obj) {
        try {
            validator.validate(obj, InvalidException.class);
        } catch (InvalidException ex) {
            return ex.getMessage();
        }
        fail("validated");
        return null;
    }

    @Test
    public void validObjectPasses() throws Exception {
        Validator.newBuilder()
                .setAllowableTypes(Payment.class)
                .notNull("a.b")
                .notNull("number")
                .checkForType("amount", Long.class)
                .checkForType("a.b", String.class)
                .build()
                .validate(new Payment(1L, "n", "b"), InvalidException.class);
    }

    @Test
    public void rejectsTypeNotAllowed() {
        Validator validator = Validator.newBuilder().setAllowableTypes(Payment.class, String.class).build();
        // The object's type and the allowed types appear in the order given, with nested class
        // names joined by dots.
        assertEquals("Тип объекта ru.velterel.commons.utils.ValidatorTest.SpecialPayment не соответствует допустимым"
                + " { ru.velterel.commons.utils.ValidatorTest.Payment, java.lang.String }", rejection(validator, new SpecialPayment()));
    }

    @Test
    public void reportsMissingPaths() {
        Validator validator = Validator.newBuilder().notNull("a.b").notNull("number").build();
        assertEquals("Не заполнен параметр 'a.b'", rejection(validator, new Payment(1L, "n", null)));
        assertEquals("Не заполнены параметры 'a.b', 'number'", rejection(validator, new Payment(1L, null, null)));
    }

    @Test
    public void checksFieldTypesInheritedIncluded() throws Exception {
        Validator validator = Validator.newBuilder().checkForType("amount", Long.class).checkForType("a.b", String.class).build();
        // A String in amount breaks the Long rule, and the message names the actual type and the
        // required type.
        assertEquals("Параметр не соответствует требуемому типу { 'amount' типа java.lang.String должен быть типа java.lang.Long }",
                rejection(validator, new Payment("10", "n", "b")));
        String message = rejection(validator, new Payment("10", "n", 5));
        // With two mismatches the plural form is used; only the a.b entry is matched, since the
        // order of entries is not asserted.
        assertTrue(message, message.startsWith("Параметры не соответствуют требуемым типам { '"));
        assertTrue(message, message.contains("{ 'a.b' типа java.lang.Integer должен быть типа java.lang.String }"));

        // Null values pass type checks: neither amount nor the absent a.b is rejected.
        validator.validate(new Payment(null, "n", null), InvalidException.class);
    }

    @Test
    public void validateWithoutClassThrowsException() {
        try {
            Validator.newBuilder().notNull("number").build().validate(new Payment(1L, null, null));
            fail("validated");
        } catch (Exception ex) {
            // The exception must be exactly java.lang.Exception, not a subclass.
            assertEquals(Exception.class, ex.getClass());
            assertEquals("Не заполнен параметр 'number'", ex.getMessage());
        }
    }

}
