/*
 * Models an inclusive numeric range whose bounds are converted to one common boxed type, with a
 * one-pass iterator over it. Progression ranks the three argument types, widens start and end to
 * the widest, fills a missing bound with that type's extreme and picks a default step. contains
 * compares against those bounds, while hasNext and next advance a cursor kept in the Progression
 * that getBounds hands out.
 */
package com.mob.commons.cc;

import java.math.BigDecimal;
import java.math.BigInteger;

@SuppressWarnings("unused")
public class NumberRange {
	private NumberRange.Progression bounds;

	public NumberRange(Number start, Number end, Number step) {
		bounds = new NumberRange.Progression(start, end, step);
	}

	/**
	 * Returns the live Progression, so calling next on it moves the single shared cursor.
	 */
	public NumberRange.Progression getBounds() {
		return bounds;
	}

	/**
	 * Inclusive at both ends: bounds 1 and 5 accept 1 and 5 and reject 6. The argument should
	 * share the bounds' widened class, since each boxed bound's compareTo takes only its own
	 * class.
	 */
	public boolean contains(Number number) {
		@SuppressWarnings("unchecked")
		Comparable<Number> lower = (Comparable<Number>) bounds.start;
		@SuppressWarnings("unchecked")
		Comparable<Number> upper = (Comparable<Number>) bounds.end;
		return lower.compareTo(number) <= 0 && upper.compareTo(number) >= 0;
	}

	public boolean isIncluded(Number number) {
		return contains(number);
	}

	public static class Progression {
		private Number start;
		private Number end;
		private Number step;
		/**
		 * Null until the first next, which sets it to start; nothing resets it.
		 */
		private Number current;
		private boolean reversed;

		public Progression(Number start, Number end, Number step) {
			Number[] n = new Number[] { start, end, step };
			// Ranks are 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 BigInteger and 8
			// BigDecimal; 0 stays for null or any other Number class.
			int widestType = 0;
			int[] types = new int[] { 0, 0, 0 };

			int i;
			// rank each argument's type so all bounds can be widened to the widest one
			for (i = 0; i < 3; ++i) {
				Number value = n[i];
				if (value != null) {
					if (value instanceof Byte) {
						types[i] = 1;
					} else if (value instanceof Short) {
						types[i] = 2;
					} else if (value instanceof Integer) {
						types[i] = 3;
					} else if (value instanceof Long) {
						types[i] = 4;
					} else if (value instanceof Float) {
						types[i] = 5;
					} else if (value instanceof Double) {
						types[i] = 6;
					} else if (value instanceof BigInteger) {
						types[i] = 7;
					} else if (value instanceof BigDecimal) {
						types[i] = 8;
					}
				}
			}

			// The step's rank counts too: start 1, end 10 and step 0.5 give rank 6 and bounds 1.0
			// and 10.0.
			for (i = 0; i < 3; ++i) {
				if (widestType < types[i]) {
					widestType = types[i];
				}
			}

			Number lower;
			Number upper;
			if (start == null) {
				// Index 0 is Integer, so all-null arguments give an Integer range; float and
				// double use negative MAX_VALUE because their MIN_VALUE is the smallest positive
				// value.
				lower = new Number[] {
						Integer.MIN_VALUE, Byte.MIN_VALUE, Short.MIN_VALUE, Integer.MIN_VALUE,
						Long.MIN_VALUE, -Float.MAX_VALUE, -Double.MAX_VALUE,
						new BigInteger(String.valueOf(Long.MIN_VALUE)), new BigDecimal(-Double.MAX_VALUE)
				}[widestType];
			} else {
				// Targets from byte to double, except long, go through Double parsing of the text
				// form, so start 3 with a Double end becomes "3", then 3.0. A fractional start with a
				// BigInteger end throws NumberFormatException.
				switch (widestType) {
					case 1:
						lower = Double.valueOf(String.valueOf(start)).byteValue();
						break;
					case 2:
						lower = Double.valueOf(String.valueOf(start)).shortValue();
						break;
					case 3:
						lower = Double.valueOf(String.valueOf(start)).intValue();
						break;
					case 4:
						// Parsed without Double, so large longs keep every digit.
						lower = Long.valueOf(String.valueOf(start));
						break;
					case 5:
						lower = Double.valueOf(String.valueOf(start)).floatValue();
						break;
					case 6:
						lower = Double.valueOf(String.valueOf(start));
						break;
					case 7:
						lower = new BigInteger(String.valueOf(start));
						break;
					case 8:
						lower = new BigDecimal(String.valueOf(start));
						break;
					default:
						lower = start;
				}
			}

			if (end == null) {
                upper = new Number[] {
						Integer.MAX_VALUE, Byte.MAX_VALUE, Short.MAX_VALUE, Integer.MAX_VALUE,
						Long.MAX_VALUE, Float.MAX_VALUE, Double.MAX_VALUE,
						new BigInteger(String.valueOf(Long.MAX_VALUE)), new BigDecimal(Double.MAX_VALUE)
				}[widestType];
			} else {
				switch (widestType) {
					case 1:
						upper = Double.valueOf(String.valueOf(end)).byteValue();
						break;
					case 2:
						upper = Double.valueOf(String.valueOf(end)).shortValue();
						break;
					case 3:
						upper = Double.valueOf(String.valueOf(end)).intValue();
						break;
					case 4:
						upper = Long.valueOf(String.valueOf(end));
						break;
					case 5:
						upper = Double.valueOf(String.valueOf(end)).floatValue();
						break;
					case 6:
						upper = Double.valueOf(String.valueOf(end));
						break;
					case 7:
						upper = new BigInteger(String.valueOf(end));
						break;
					case 8:
						upper = new BigDecimal(String.valueOf(end));
						break;
					default:
						upper = end;
				}
			}

			this.start = lower;
			this.end = upper;
			// step keeps the caller's type and is not widened, and next() picks its arithmetic
			// from that type; Short and Byte bounds keep their own type.
			this.step = step;
			// Compared after widening: start 10 and end 2L become 10L and 2L, marking the range
			// reversed.
			this.reversed = ((Comparable<Number>) this.start).compareTo(this.end) > 0;
			if (this.step == null) {
				// The default step is 1 of the bounds' type, or -1 when start is above end.
				this.step = (this.reversed
						? new Number[] { -1, (byte) -1, (short) -1, -1, -1L, -1f, -1d, BigInteger.ONE.negate(), BigDecimal.ONE.negate() }
						: new Number[] { 1, (byte) 1, (short) 1, 1, 1L, 1f, 1d, BigInteger.ONE, BigDecimal.ONE })[widestType];
			}

		}

		public boolean hasNext() {
			Number value = this.current == null ? this.start : this.current;
			// Ascending from 1 to 3, this is true for 1, 2 and 3, and false once the cursor
			// reaches 4.
			return this.reversed ? ((Comparable<Number>) value).compareTo(this.end) >= 0 : ((Comparable<Number>) value).compareTo(this.end) <= 0;
		}

		/**
		 * Returns the cursor and then advances it, so the first call returns start.
		 */
		public Number next() {
			if (this.current == null) {
				this.current = this.start;
			}

			Number value = this.current;
			// The step's class picks the arithmetic, and with it the cursor's new type.
			if (this.step instanceof BigDecimal) {
				this.current = ((BigDecimal) value).add((BigDecimal) this.step);
			} else if (this.step instanceof BigInteger) {
				this.current = ((BigInteger) value).add((BigInteger) this.step);
			} else if (this.step instanceof Double) {
				this.current = value.doubleValue() + this.step.doubleValue();
			} else if (this.step instanceof Float) {
				this.current = value.floatValue() + this.step.floatValue();
			} else if (this.step instanceof Long) {
				this.current = value.longValue() + this.step.longValue();
			} else if (this.step instanceof Integer) {
				this.current = value.intValue() + this.step.intValue();
			} else if (value instanceof Short) {
				this.current = (short) (value.shortValue() + this.step.shortValue());
			} else if (value instanceof Byte) {
				this.current = (byte) (value.byteValue() + this.step.byteValue());
			} else if (this.step instanceof Short) {
				this.current = value.shortValue() + this.step.shortValue();
			} else {
				this.current = value.byteValue() + this.step.byteValue();
			}

			return value;
		}
    }
}
