package com.renreto.pedometer;

import java.util.ArrayList;

import reflect.TypeHolder;

// Captures the generic type ArrayList<Float>
class FloatListTypeToken extends TypeHolder<ArrayList<Float>> {
	/**
	 * The body is empty; the subclass alone carries the type argument.
	 */
	public FloatListTypeToken() {
	}
}
