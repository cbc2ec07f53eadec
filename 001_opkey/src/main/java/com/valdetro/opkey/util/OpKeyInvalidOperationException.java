package com.valdetro.opkey.util;

/**
 * 
 *This class is used for the Custom (OpKey) exception.
 *
 */
public class OpKeyInvalidOperationException extends Exception{
	
	/**
	 * Fixed serialization id; change it only to break the serialized form.
	 */
	private static final long serialVersionUID = 8393269495319555506L;

	public OpKeyInvalidOperationException(String msg){
		super(msg);
	}

}
