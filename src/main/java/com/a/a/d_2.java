/*
 * Field-naming strategies that turn a Java field's name into a serialized name. They either keep
 * the name, capitalize it, split its camel case with spaces, or split it with underscores or
 * dashes, and the last two also lowercase the result. Example: someFieldName becomes
 * SomeFieldName, Some Field Name, some_field_name or some-field-name.
 */
package com.a.a;

import java.lang.reflect.Field;
import java.util.Locale;

public enum d_2 implements e {
   IDENTITY {
       @Override
     public String a(Field f) {
         return f.getName();
      }
   },
   UPPER_CAMEL_CASE {
      @Override
    public String a(Field f) {
         return d_2.a(f.getName());
      }
   },
   UPPER_CAMEL_CASE_WITH_SPACES {
      @Override
    public String a(Field f) {
         return d_2.a(d_2.a(f.getName(), " "));
      }
   },
   LOWER_CASE_WITH_UNDERSCORES {
      @Override
    public String a(Field f) {
         return d_2.a(f.getName(), "_").toLowerCase(Locale.ENGLISH);
      }
   },
   LOWER_CASE_WITH_DASHES {
      @Override
    public String a(Field f) {
         return d_2.a(f.getName(), "-").toLowerCase(Locale.ENGLISH);
      }
   };

   private static String a(char first, String rest, int offset) {
      // Joins first with rest from offset onward, or returns first alone when offset has reached
      // the end.
      return offset < rest.length()?first + rest.substring(offset):String.valueOf(first);
   }

   /**
    * Uppercases the first letter and keeps any leading non-letters in front of it. Example: for
    * _foo the scan passes _, uppercases f and appends oo, giving _Foo. For a name with no letters,
    * the scan stops at its last character and the name comes back unchanged.
    */
   static String a(String fieldName) {
      StringBuilder builder = new StringBuilder();
      char letter = fieldName.charAt(0);
      int size = fieldName.length();

      int i;
      for(i = 0; i < size - 1 && !Character.isLetter(letter); ++i, letter = fieldName.charAt(i)) {
         builder.append(letter);
      }

      if(!Character.isUpperCase(letter)) {
         letter = Character.toUpperCase(letter);
         fieldName = builder.append(a(letter, fieldName, i + 1)).toString();
      }

      return fieldName;
   }

   static String a(String fieldName, String separator) {
      StringBuilder builder = new StringBuilder();
      int size = fieldName.length();

      for(int i = 0; i < size; ++i) {
         char character = fieldName.charAt(i);
         // A separator goes before each uppercase letter unless nothing has been written yet, so a
         // leading capital gets none. Example: URL with _ becomes U_R_L.
         if(Character.isUpperCase(character) && builder.length() != 0) {
            builder.append(separator);
         }

         builder.append(character);
      }

      return builder.toString();
   }
}
