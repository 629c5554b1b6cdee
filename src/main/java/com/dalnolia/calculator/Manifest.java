package com.dalnolia.calculator;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dalnolia.calculator.permission.JPUSH_MESSAGE";
    }
}
