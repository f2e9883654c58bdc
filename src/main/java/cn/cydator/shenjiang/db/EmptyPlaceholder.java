/*
 * Declares an empty public class with no fields or methods.
 */
package cn.cydator.shenjiang.db;

public class EmptyPlaceholder {

}
