package com.drarerex.frame.provider.widget;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Callbacks for asynchronous work; every method has an empty default implementation.
 */
public interface OnAsyncSetter<Type> {
    
    default void onInt(int zero) {}
    
    default void onString(String zero) {}
    
    default void onBoolean(boolean zero) {}
    
    default void onResult(Type statement) {}
    
    default void onList(ArrayList<Type> data) {}
    
    /**
     * This is the only callback allowed to throw IOException. Implementers override just the
     * callbacks they need.
     */
    default void onLoad(Type zero) throws IOException {}
    
    default void onComplete() {}
}
