/*
 * Carries a named notice with string key-value arguments, built either from one pair or from a
 * whole map.
 */
package com.calvino.dji2.model;

import java.util.HashMap;

public class GenericNotice {
    public String name;
    public HashMap<String,String> args;

    public GenericNotice(String name, String key, String value){
        this.name = name;
        args = new HashMap<String, String>(1);
        args.put(key, value);
    }

    /**
     * The given map is stored as is, so later changes by the caller show through here.
     */
    public GenericNotice(String name, HashMap<String, String> args){
        this.name = name;
        this.args = args;
    }
}
