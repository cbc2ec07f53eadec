package com.valdetro.opkey.util;

/**
	 * 
	 *This class is used for the Custom (OpKey) exception.
	 *
	 */
public class OpKeyRestException extends Exception {
	private static final long serialVersionUID = -4679291979105964299L;

		/**
		 * Checked exception that keeps only the message, with no cause attached.
		 */
		public OpKeyRestException(String msg){
			super(msg);
		}

	}
