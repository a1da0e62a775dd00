package com.renreto.pedometer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;


// Captures the generic type ArrayList<Float>
class FloatListTypeToken extends TypeToken<ArrayList<Float>> {
	/**
	 * The body is empty; the subclass alone carries the type argument.
	 */
	public FloatListTypeToken() {
	}
}
