/*
 * Keeps one process-wide map from Thrift struct classes to their per-field metadata maps.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import org.apache.thrift.TBase;
import org.apache.thrift.meta_data.FieldValueMetaData;
import java.util.HashMap;
import java.util.Map;

public class FieldMetaData
  implements Serializable
{
  private static Map<Class<? extends TBase>, Map<? extends Object, FieldMetaData>> registry = new HashMap<>();
  
  public FieldMetaData(String name, byte requirement, FieldValueMetaData valueMetaData) {}
  
  public static synchronized void register(Class<? extends TBase> thriftClass, Map<? extends Object, FieldMetaData> metaDataMap)
  {
    // Synchronized because the shared HashMap is not thread-safe; registering a class again
    // replaces its earlier map.
    registry.put(thriftClass, metaDataMap);
  }
}
