/*
 * Holds shared constants for the package: a few top-level strings, the platform path separator,
 * and many nested groups of small int codes and strings. Classes that implement Constants or a
 * nested group can use the names unqualified, and others write Constants.ConstantGroupNN.valueK.
 * The int fields are compile-time constants that javac copies into each class that reads them. The
 * String fields come from StringDecoder.decode calls, made once when their interface is first
 * initialized. The same names carry different numbers in different groups, so a code only means
 * something next to its own group.
 */
package unnamed;

import java.io.File;

/**
 * Interface fields are implicitly public, static and final, and member interfaces are implicitly
 * public and static, so the modifiers written here change nothing.
 */
public interface Constants {
	/**
	 * A value from a method call is not a compile-time constant. Readers fetch it at run time, and
	 * the call runs while Constants initializes. An exception from decode surfaces as
	 * ExceptionInInitializerError on first use, and later uses throw NoClassDefFoundError.
	 */
	public static final String textOne = StringDecoder.decode("");
	public static final String textTwo = StringDecoder.decode("");
	/**
	 * File.separator is the platform's name separator, for example "/" on Unix-like systems and
	 * "\" on Windows, so paths built with it differ by platform.
	 */
	public static final String separatorText = File.separator;
	
	/**
	 * Seven distinct codes: value5 is 12 and the rest fill 1 through 6. Because these ints are
	 * inlined where they are used, changing one requires recompiling every class that reads it.
	 */
	static interface ConstantGroup01 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 12;
		public static final int value6 = 2;
		public static final int value7 = 5;
	}
	
	/**
	 * Each String here comes from its own decode call, run when this nested interface is
	 * initialized on the first read of one of its fields.
	 */
	static interface ConstantGroup02 {
		public static final String value1 = StringDecoder.decode("");
		public static final String value2 = StringDecoder.decode("");
	}
	
	/**
	 * Compare these with equals rather than ==, since a String from a method call is not a literal
	 * that the compiler interns.
	 */
	static interface ConstantGroup03 {
		public static final String value1 = StringDecoder.decode("");
		public static final String value2 = StringDecoder.decode("");
	}
	
	static interface ConstantGroup04 {
		public static final int value1 = 1;
		public static final int value2 = 2;
	}
	
	/**
	 * value2 is 3 and value3 is 2, so declaration order does not follow numeric order, and code
	 * that depends on ordering must use the numbers.
	 */
	static interface ConstantGroup05 {
		public static final int value1 = 1;
		public static final int value2 = 3;
		public static final int value3 = 2;
	}
	
	/**
	 * The single code 1, which ConstantGroup23 and ConstantGroup24 also hold, so a bare 1 cannot
	 * tell which group it came from.
	 */
	static interface ConstantGroup06 {
		public static final int value1 = 1;
	}
	
	/**
	 * The same numbers as ConstantGroup05, but a separate name. Both are plain ints, so the
	 * compiler accepts a value from one where the other is expected.
	 */
	static interface ConstantGroup07 {
		public static final int value1 = 1;
		public static final int value2 = 3;
		public static final int value3 = 2;
	}
	
	/**
	 * Matches ConstantGroup01 name for name except value5, which is 9 here instead of 12.
	 */
	static interface ConstantGroup08 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 9;
		public static final int value6 = 2;
		public static final int value7 = 5;
	}
	
	/**
	 * Six distinct codes: 1 through 4, plus value6 = 8 and value2 = 12.
	 */
	static interface ConstantGroup09 {
		public static final int value1 = 1;
		public static final int value2 = 12;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 2;
		public static final int value6 = 8;
	}
	
	/**
	 * Seven distinct codes: 1 through 4 plus 8, 9 and 10.
	 */
	static interface ConstantGroup10 {
		public static final int value1 = 1;
		public static final int value2 = 10;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 8;
		public static final int value6 = 2;
		public static final int value7 = 9;
	}
	
	/**
	 * Codes 1, 2 and 4, with none equal to 3, so an array indexed directly by these codes needs
	 * five slots to reach value2.
	 */
	static interface ConstantGroup11 {
		public static final int value1 = 1;
		public static final int value2 = 4;
		public static final int value3 = 2;
	}
	
	/**
	 * Distinct codes 1, 2, 4, 8, 9 and 12, not listed in numeric order.
	 */
	static interface ConstantGroup12 {
		public static final int value1 = 1;
		public static final int value2 = 12;
		public static final int value3 = 8;
		public static final int value4 = 4;
		public static final int value5 = 2;
		public static final int value6 = 9;
	}
	
	/**
	 * Leaving out the deprecated value6, the six codes are exactly 1 through 6, each used once.
	 */
	static interface ConstantGroup13 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 2;
		public static final int value4 = 5;
		public static final int value5 = 3;
		/**
		 * The only negative code in any group. It cannot collide with the positive codes, and
		 * compilers report each use of it as deprecated.
		 */
		@Deprecated public static final int value6 = -1;
		public static final int value7 = 4;
	}
	
	/**
	 * Distinct codes 1, 2, 4, 5, 8, 9 and 12.
	 */
	static interface ConstantGroup14 {
		public static final int value1 = 1;
		public static final int value2 = 9;
		public static final int value3 = 5;
		public static final int value4 = 4;
		public static final int value5 = 12;
		public static final int value6 = 2;
		public static final int value7 = 8;
	}
	
	/**
	 * Codes 1, 8 and 6, the widest spread of any three-member group.
	 */
	static interface ConstantGroup15 {
		public static final int value1 = 1;
		public static final int value2 = 8;
		public static final int value3 = 6;
	}
	
	static interface ConstantGroup16 {
		public static final int value1 = 1;
		public static final int value2 = 4;
		public static final int value3 = 2;
	}
	
	/**
	 * Fills 1 through 7. ConstantGroup26 repeats it name for name, while ConstantGroup33 swaps the
	 * numbers of value2 and value5.
	 */
	static interface ConstantGroup17 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 7;
		public static final int value6 = 2;
		public static final int value7 = 5;
	}
	
	/**
	 * The four decode calls run in declaration order when this interface initializes. If any of
	 * them fails, the whole interface becomes unusable.
	 */
	static interface ConstantGroup18 {
		public static final String value1 = StringDecoder.decode("");
		public static final String value2 = StringDecoder.decode("");
		public static final String value3 = StringDecoder.decode("");
		public static final String value4 = StringDecoder.decode("");
	}
	
	static interface ConstantGroup19 {
		public static final String value1 = StringDecoder.decode("");
		public static final String value2 = StringDecoder.decode("");
		public static final String value3 = StringDecoder.decode("");
	}
	
	/**
	 * Codes 1 through 4 in the order 1, 4, 3, 2. ConstantGroup25, ConstantGroup27 and
	 * ConstantGroup30 carry the same numbers under the same names.
	 */
	static interface ConstantGroup20 {
		public static final int value1 = 1;
		public static final int value2 = 4;
		public static final int value3 = 3;
		public static final int value4 = 2;
	}
	
	/**
	 * The only group with a 0 code, so value1 equals the default of an int field that was never
	 * assigned.
	 */
	static interface ConstantGroup21 {
		public static final int value1 = 0;
		public static final int value2 = 1;
	}
	
	/**
	 * Distinct codes 1, 3, 4, 5, 6 and 8, none equal to 2 or 7.
	 */
	static interface ConstantGroup22 {
		public static final int value1 = 1;
		public static final int value2 = 8;
		public static final int value3 = 5;
		public static final int value4 = 4;
		public static final int value5 = 3;
		public static final int value6 = 6;
	}
	
	static interface ConstantGroup23 {
		public static final int value1 = 1;
	}
	
	static interface ConstantGroup24 {
		public static final int value1 = 1;
	}
	
	static interface ConstantGroup25 {
		public static final int value1 = 1;
		public static final int value2 = 4;
		public static final int value3 = 3;
		public static final int value4 = 2;
	}
	
	static interface ConstantGroup26 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 7;
		public static final int value6 = 2;
		public static final int value7 = 5;
	}
	
	static interface ConstantGroup27 {
		public static final int value1 = 1;
		public static final int value2 = 4;
		public static final int value3 = 3;
		public static final int value4 = 2;
	}
	
	/**
	 * Codes 1 through 6 in the order 1, 6, 4, 3, 2, 5. ConstantGroup34, ConstantGroup35 and
	 * ConstantGroup36 repeat exactly these values.
	 */
	static interface ConstantGroup28 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 2;
		public static final int value6 = 5;
	}
	
	static interface ConstantGroup30 {
		public static final int value1 = 1;
		public static final int value2 = 4;
		public static final int value3 = 3;
		public static final int value4 = 2;
	}
	
	/**
	 * Twelve distinct codes between 1 and 13, with none equal to 8. The largest, 13, is value6.
	 */
	static interface ConstantGroup31 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 9;
		public static final int value5 = 11;
		public static final int value6 = 13;
		public static final int value7 = 3;
		public static final int value8 = 10;
		public static final int value9 = 7;
		public static final int value10 = 2;
		public static final int value11 = 5;
		public static final int value12 = 12;
	}
	
	static interface ConstantGroup32 {
		public static final int value1 = 1;
		public static final int value2 = 3;
		public static final int value3 = 2;
	}
	
	/**
	 * The same set 1 through 7 as ConstantGroup17, but here value2 is 7 and value5 is 6.
	 */
	static interface ConstantGroup33 {
		public static final int value1 = 1;
		public static final int value2 = 7;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 6;
		public static final int value6 = 2;
		public static final int value7 = 5;
	}
	
	static interface ConstantGroup34 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 2;
		public static final int value6 = 5;
	}
	
	static interface ConstantGroup35 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 2;
		public static final int value6 = 5;
	}
	
	static interface ConstantGroup36 {
		public static final int value1 = 1;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 3;
		public static final int value5 = 2;
		public static final int value6 = 5;
	}
	
	static interface ConstantGroup37 {
		public static final int value1 = 1;
		public static final int value2 = 3;
		public static final int value3 = 2;
	}
	
	static interface ConstantGroup38 {
		public static final int value1 = 1;
		public static final int value2 = 2;
	}
	
	static interface ConstantGroup39 {
		public static final int value1 = 1;
		public static final int value2 = 4;
		public static final int value3 = 3;
		public static final int value4 = 2;
		public static final int value5 = 5;
	}
	
	/**
	 * Twelve codes cover 1 to 11, with 5 used twice: value2 and the deprecated value11 are both 5.
	 * They cannot both be case labels in one switch.
	 */
	static interface ConstantGroup40 {
		public static final int value1 = 1;
		public static final int value2 = 5;
		public static final int value3 = 4;
		/**
		 * Deprecated like value7 and value11. The numbers 7 and 3 are not shared by any current
		 * field in this group.
		 */
		@Deprecated public static final int value4 = 7;
		public static final int value5 = 9;
		public static final int value6 = 11;
		@Deprecated public static final int value7 = 3;
		public static final int value8 = 8;
		public static final int value9 = 6;
		public static final int value10 = 2;
		@Deprecated public static final int value11 = 5;
		public static final int value12 = 10;
	}
	
	/**
	 * value1 is 2 here. The fifteen codes are distinct, run from 2 to 18, and include none of 1,
	 * 16 or 17.
	 */
	static interface ConstantGroup41 {
		public static final int value1 = 2;
		public static final int value2 = 6;
		public static final int value3 = 4;
		public static final int value4 = 8;
		public static final int value5 = 14;
		public static final int value6 = 11;
		public static final int value7 = 13;
		/**
		 * Here the deprecated value8 = 9 and value10 = 7 share their numbers with no current
		 * field.
		 */
		@Deprecated public static final int value8 = 9;
		public static final int value9 = 10;
		@Deprecated public static final int value10 = 7;
		public static final int value11 = 3;
		public static final int value12 = 18;
		public static final int value13 = 15;
		public static final int value14 = 5;
		public static final int value15 = 12;
	}
	
	/**
	 * Nineteen distinct codes reaching 29, the highest of any int group, so a table indexed
	 * directly by these codes needs 30 slots.
	 */
	static interface ConstantGroup42 {
		public static final int value1 = 1;
		public static final int value2 = 7;
		public static final int value3 = 5;
		public static final int value4 = 8;
		public static final int value5 = 20;
		public static final int value6 = 26;
		public static final int value7 = 15;
		public static final int value8 = 17;
		public static final int value9 = 4;
		public static final int value10 = 27;
		public static final int value11 = 12;
		public static final int value12 = 22;
		public static final int value13 = 2;
		public static final int value14 = 25;
		public static final int value15 = 23;
		public static final int value16 = 21;
		public static final int value17 = 6;
		public static final int value18 = 29;
		public static final int value19 = 16;
	}
	
	/**
	 * value1 is 3. The twelve distinct codes are 3, then 5 through 13, then 22 and 23.
	 */
	static interface ConstantGroup43 {
		public static final int value1 = 3;
		public static final int value2 = 22;
		public static final int value3 = 7;
		public static final int value4 = 10;
		public static final int value5 = 12;
		public static final int value6 = 23;
		public static final int value7 = 6;
		public static final int value8 = 11;
		public static final int value9 = 9;
		public static final int value10 = 5;
		public static final int value11 = 8;
		public static final int value12 = 13;
	}
	
	/**
	 * The largest string group: twenty-six decode calls, all run together the first time any of
	 * these fields is read.
	 */
	static interface ConstantGroup44 {
		public static final String value1 = StringDecoder.decode("");
		public static final String value2 = StringDecoder.decode("");
		/**
		 * Although deprecated, it is initialized like its neighbours, so its decode call runs
		 * whether or not anything reads it.
		 */
		@Deprecated public static final String value3 = StringDecoder.decode("");
		public static final String value4 = StringDecoder.decode("");
		public static final String value5 = StringDecoder.decode("");
		public static final String value6 = StringDecoder.decode("");
		public static final String value7 = StringDecoder.decode("");
		public static final String value8 = StringDecoder.decode("");
		public static final String value9 = StringDecoder.decode("");
		public static final String value10 = StringDecoder.decode("");
		public static final String value11 = StringDecoder.decode("");
		public static final String value12 = StringDecoder.decode("");
		public static final String value13 = StringDecoder.decode("");
		public static final String value14 = StringDecoder.decode("");
		public static final String value15 = StringDecoder.decode("");
		public static final String value16 = StringDecoder.decode("");
		public static final String value17 = StringDecoder.decode("");
		public static final String value18 = StringDecoder.decode("");
		public static final String value19 = StringDecoder.decode("");
		public static final String value20 = StringDecoder.decode("");
		public static final String value21 = StringDecoder.decode("");
		public static final String value22 = StringDecoder.decode("");
		public static final String value23 = StringDecoder.decode("");
		public static final String value24 = StringDecoder.decode("");
		public static final String value25 = StringDecoder.decode("");
		public static final String value26 = StringDecoder.decode("");
	}
	
	/**
	 * Reading these initializes only this nested interface, not Constants or the other groups.
	 */
	static interface ConstantGroup45 {
		public static final String value1 = StringDecoder.decode("");
		public static final String value2 = StringDecoder.decode("");
	}
	
	static interface ConstantGroup46 {
		public static final String value1 = StringDecoder.decode("");
		public static final String value2 = StringDecoder.decode("");
	}
	
	/**
	 * Eighteen decoded strings. The JVM runs their decode calls in declaration order, value1 to
	 * value18, on the first read of any of them.
	 */
	static interface ConstantGroup47 {
		public static final String value1 = StringDecoder.decode("");
		public static final String value2 = StringDecoder.decode("");
		public static final String value3 = StringDecoder.decode("");
		public static final String value4 = StringDecoder.decode("");
		public static final String value5 = StringDecoder.decode("");
		public static final String value6 = StringDecoder.decode("");
		public static final String value7 = StringDecoder.decode("");
		public static final String value8 = StringDecoder.decode("");
		public static final String value9 = StringDecoder.decode("");
		public static final String value10 = StringDecoder.decode("");
		public static final String value11 = StringDecoder.decode("");
		public static final String value12 = StringDecoder.decode("");
		public static final String value13 = StringDecoder.decode("");
		public static final String value14 = StringDecoder.decode("");
		public static final String value15 = StringDecoder.decode("");
		public static final String value16 = StringDecoder.decode("");
		public static final String value17 = StringDecoder.decode("");
		public static final String value18 = StringDecoder.decode("");
	}
	
}
