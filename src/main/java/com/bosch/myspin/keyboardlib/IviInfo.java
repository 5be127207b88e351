/*
 * Read-only holder for a name and a protocol version (V2 or V3), which only code in this package
 * can create.
 */
package com.bosch.myspin.keyboardlib;

public class IviInfo {

    IviInfo(String name, ProtocolVersion type) {
        this.name = name;
        this.type = type;
    }
    
    public enum ProtocolVersion {
        V2,
        V3
    }
    
    private String name;
    private ProtocolVersion type;
    
    public String getName() {
        return name;
    }
    
    public ProtocolVersion getType() {
        return type;
    }
    
}
