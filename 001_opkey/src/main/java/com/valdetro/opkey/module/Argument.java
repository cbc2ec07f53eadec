/*
 * Describes one named command-line option and carries its parsed value. Callers set the public
 * metadata fields directly, store the value with set_Value, and read the metadata through the
 * IArgument getters.
 */
package com.valdetro.opkey.module;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Argument<T> implements IArgument {

	private Class<T> returnClass;
	
	public String Name;
	public String Switch;
	public String description;
	public T defaultValue = null;
	private T _Value =  null;
	
	public void setValue(String value){
		// Unchecked cast; typed values are normally set through set_Value
		_Value =  (T)value;
	}
	
	public T get_Value() {
		return _Value;
	}

	public void set_Value(T _Value) {
		this._Value = _Value;
	}
	
	@Override
	public String getName() {
		return Name;
	}
	
	@Override
	public String getSwitch(){
		return Switch;
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public String getDefaultValue() {
		return (String)defaultValue;
	}
	
	/**
	 * An option is mandatory exactly when it has no default, meaning a null default or the empty
	 * literal.
	 */
	@Override
	public Boolean isMandatory(){
		return getDefaultValue() == null || getDefaultValue()=="";
	}
	
	/**
	 * Resolves T from the first type argument of this object's generic superclass, keeping the
	 * second word of its text ("class java.lang.String" gives java.lang.String), then loads that
	 * class and caches it in returnClass.
	 */
	@SuppressWarnings("unchecked")
	public Class<T> getGenericClassName() throws ClassNotFoundException {

        if (this.returnClass == null) {

            Type mySuperclass = this.getClass().getGenericSuperclass();
            Type tType = ((ParameterizedType)mySuperclass).getActualTypeArguments()[0];
            String className = tType.toString().split(" ")[1];

            this.returnClass = (Class<T>) Class.forName(className);
        }

        return this.returnClass;
    }

}
