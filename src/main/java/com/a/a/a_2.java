/*
 * Converts between date strings and Date, java.sql.Date or Timestamp values. Reading parses with
 * the default-locale format first, then the US-English one, then a third parser from another
 * class, and rebuilds the result as the configured class from its millisecond time. Writing always
 * uses the US-English format. Both paths hold the local-format object's lock while formatting or
 * parsing, since DateFormat instances are not synchronized.
 */
package com.a.a;

import com.a.a.d.c;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class a_2 extends v {
   private final Class<? extends Date> a;
   private final DateFormat b;
   private final DateFormat c;

   public a_2(Class<? extends Date> dateType, int dateStyle, int timeStyle) {
      // Both formats use the given date and time styles; one is fixed to US English and the other
      // follows the default locale.
      this(dateType, DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US), DateFormat.getDateTimeInstance(dateStyle, timeStyle));
   }

   a_2(Class<? extends Date> dateType, String datePattern) {
      this(dateType, new SimpleDateFormat(datePattern, Locale.US), new SimpleDateFormat(datePattern));
   }

   a_2(Class<? extends Date> dateType, DateFormat enUsFormat, DateFormat localFormat) {
      // Only these three classes are accepted, matching the three branches that rebuild the parsed
      // value.
      if(dateType != Date.class && dateType != java.sql.Date.class && dateType != Timestamp.class) {
         throw new IllegalArgumentException("Date type must be one of " + Date.class + ", " + Timestamp.class + ", or " + java.sql.Date.class + " but was " + dateType);
      } else {
         this.a = dateType;
         this.b = enUsFormat;
         this.c = localFormat;
      }
   }

   /**
    * Tries each parser in order and throws t, wrapping the last failure, only when all three
    * reject the string.
    */
   private Date a(String value) {
      synchronized(this.c) {
         try {
            return this.c.parse(value);
         } catch (ParseException localException) {
            try {
               return this.b.parse(value);
            } catch (ParseException usException) {
               try {
                  return com.a.a.b.a.a.a_2.a(value, new ParsePosition(0));
               } catch (ParseException isoException) {
                  throw new t(value, isoException);
               }
            }
         }
      }
   }

   public Date a(com.a.a.d.a_2 in) throws IOException {
      // Any token other than STRING throws p before parsing.
      if(in.f() != com.a.a.d.b_2.STRING) {
         throw new p("The date should be a string value");
      } else {
         Date date = this.a(in.h());
         if(this.a == Date.class) {
            return date;
         } else if(this.a == Timestamp.class) {
            return new Timestamp(date.getTime());
         } else if(this.a == java.sql.Date.class) {
            return new java.sql.Date(date.getTime());
         } else {
            throw new AssertionError();
         }
      }
   }

   @Override
public void a(c writer, Object value) throws IOException {
      Date date = (Date)value;
      this.a(writer, date);
   }

   public void a(c out, Date value) throws IOException {
      synchronized(this.c) {
         // Output uses only the US-English format, so it does not depend on the default locale.
         String dateFormatAsString = this.b.format(value);
         out.b(dateFormatAsString);
      }
   }

   @Override
public Object b(com.a.a.d.a_2 in) throws IOException {
      return this.a(in);
   }

   @Override
public String toString() {
      return "DefaultDateTypeAdapter(" + this.c.getClass().getSimpleName() + ")";
   }
}
