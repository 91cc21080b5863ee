/*
 * Fixed-size slot array that put fills in order, get reads by index and clear empties, so one
 * instance can be reused row after row.
 */
package com.talronor.mobile.bi.service.decoder;

public class DataBuffer {
	
	private final Object buffer[];
	private final int capacity;
	
	private int position;
	
	public DataBuffer(int capacity) {
		if (capacity < 0) {
			throw new IllegalArgumentException("Invalid capacity value.");
		}
		this.capacity = capacity;
		position = 0;
		buffer = new Object[capacity];
	}
	
	public int capacity() {
		return capacity;
	}
	
	public void clear() {
		position = 0;
		for (int i = 0; i < capacity; i++) {
			buffer[i] = null;
		}
	}
	
	/**
	 * An index outside 0..capacity-1 returns null, the same as an empty slot.
	 */
	public Object get(int position) {
		return ((position < 0) || (position > (capacity - 1)))?(null):(buffer[position]);
	}
	
	public Object[] toArray() {
		return buffer;
	}
	
	public void put(Object object) {
		// Once all slots are filled, further puts are dropped without error.
		if (position < capacity) {
			buffer[position++] = object;
		}
	}
	
	public String toString() {
		String result = "";
		for (Object object : buffer) {
			result += object + " <!> ";
		}
		return result;
	}

}
