/*
 * Declares an empty class with no fields or methods.
 */
package cn.cydator.shenjiang.bean;

public class EventPerson {}
