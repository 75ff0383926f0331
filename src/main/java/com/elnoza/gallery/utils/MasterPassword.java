package com.elnoza.gallery.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The five fixed master codes that, after a forgot-password request ("useMasterPassword" 1), let
 * the user choose a new PIN. Each code is a list of its four digits, as the PIN pad collects them.
 */
public class MasterPassword {

    /**
     * Each call returns a new list, so a caller may change it without affecting later calls.
     */
    public ArrayList<String> getMasterPassword1() {
        return digits("2580");
    }

    public ArrayList<String> getMasterPassword2() {
        return digits("7391");
    }

    public ArrayList<String> getMasterPassword3() {
        return digits("4826");
    }

    public ArrayList<String> getMasterPassword4() {
        return digits("9063");
    }

    public ArrayList<String> getMasterPassword5() {
        return digits("5174");
    }

    /**
     * Splitting on the empty pattern cuts between every character, giving one string per digit.
     */
    private static ArrayList<String> digits(String code) {
        return new ArrayList<String>(Arrays.asList(code.split("")));
    }
}
