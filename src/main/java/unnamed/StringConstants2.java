/*
 * Groups string constants, each computed by StringDecoder.decodeString. Eight nested interfaces,
 * StringsA to StringsG plus StringsH, hold these fields, and in StringsA to StringsG the numbered
 * fields sit one level deeper, in an Inner interface. Because the values come from a method call,
 * they are not compile-time constants: callers do not inline them, and each interface runs its
 * decodes on its own when one of its fields is first read.
 */
package unnamed;

public interface StringConstants2 {
    /**
     * Interface fields are implicitly public static final, so the explicit modifiers change
     * nothing. These three decodes run once, when StringConstants2 itself is initialized, which a
     * read of any of its top-level fields triggers.
     */
    static final String text1 = StringDecoder.decodeString("");
    static final String text2 = StringDecoder.decodeString("");

    static final String text3 = StringDecoder.decodeString("");

    /**
     * Nested interfaces are implicitly public and static. StringsA initializes separately from
     * StringConstants2, so reading StringsA.text does not run the top-level decodes.
     */
    interface StringsA {
        static final String text = StringDecoder.decodeString("");
        /**
         * StringsAInner initializes on its own as well. Its fields reuse the names text1 and text2
         * but are separate fields from StringConstants2.text1 and StringConstants2.text2, so
         * qualify them by interface name.
         */
        interface StringsAInner {
            static final String text1 = StringDecoder.decodeString("");
            static final String text2 = StringDecoder.decodeString("");
        }
    }

    interface StringsB {
        /**
         * Like StringsA, this field is decoded only when StringsB is first read, independently of
         * StringsBInner.
         */
        static final String text = StringDecoder.decodeString("");
        interface StringsBInner {
            static final String text1 = StringDecoder.decodeString("");
            static final String text2 = StringDecoder.decodeString("");
            static final String text3 = StringDecoder.decodeString("");
        }
    }

    interface StringsC {
        /**
         * Decoded on first access to StringsC, not when the outer interface initializes.
         */
        static final String text = StringDecoder.decodeString("");
        interface StringsCInner {
            static final String text1 = StringDecoder.decodeString("");
            static final String text2 = StringDecoder.decodeString("");
            static final String text3 = StringDecoder.decodeString("");
        }
    }

    interface StringsD {
        /**
         * If decodeString throws during this initialization, the first access fails with
         * ExceptionInInitializerError, and later accesses to StringsD get NoClassDefFoundError.
         */
        static final String text = StringDecoder.decodeString("");
        interface StringsDInner {
            /**
             * Reading any one of these eight fields runs all eight decodes, in declaration order
             * from text1 to text8.
             */
            static final String text1 = StringDecoder.decodeString("");
            static final String text2 = StringDecoder.decodeString("");
            static final String text3 = StringDecoder.decodeString("");
            static final String text4 = StringDecoder.decodeString("");
            static final String text5 = StringDecoder.decodeString("");
            static final String text6 = StringDecoder.decodeString("");
            static final String text7 = StringDecoder.decodeString("");
            static final String text8 = StringDecoder.decodeString("");
        }
    }

    interface StringsE {
        /**
         * StringsE.text and StringsEInner.text1 are decoded at different times, each when its own
         * interface is first read.
         */
        static final String text = StringDecoder.decodeString("");
        interface StringsEInner {
            static final String text1 = StringDecoder.decodeString("");
        }
    }

    interface StringsF {
        static final String text = StringDecoder.decodeString("");
        /**
         * With 54 fields, StringsFInner is the largest group; touching any one of them runs all 54
         * decodeString calls in declaration order.
         */
        interface StringsFInner {
            static final String text1 = StringDecoder.decodeString("");
            static final String text2 = StringDecoder.decodeString("");
            static final String text3 = StringDecoder.decodeString("");
            static final String text4 = StringDecoder.decodeString("");
            static final String text5 = StringDecoder.decodeString("");
            static final String text6 = StringDecoder.decodeString("");
            static final String text7 = StringDecoder.decodeString("");
            static final String text8 = StringDecoder.decodeString("");
            static final String text9 = StringDecoder.decodeString("");
            static final String text10 = StringDecoder.decodeString("");
            static final String text11 = StringDecoder.decodeString("");
            static final String text12 = StringDecoder.decodeString("");
            static final String text13 = StringDecoder.decodeString("");
            static final String text14 = StringDecoder.decodeString("");
            static final String text15 = StringDecoder.decodeString("");
            static final String text16 = StringDecoder.decodeString("");
            static final String text17 = StringDecoder.decodeString("");
            static final String text18 = StringDecoder.decodeString("");
            static final String text19 = StringDecoder.decodeString("");
            static final String text20 = StringDecoder.decodeString("");
            static final String text21 = StringDecoder.decodeString("");
            static final String text22 = StringDecoder.decodeString("");
            static final String text23 = StringDecoder.decodeString("");
            static final String text24 = StringDecoder.decodeString("");
            static final String text25 = StringDecoder.decodeString("");
            static final String text26 = StringDecoder.decodeString("");
            static final String text27 = StringDecoder.decodeString("");
            static final String text28 = StringDecoder.decodeString("");
            static final String text29 = StringDecoder.decodeString("");
            static final String text30 = StringDecoder.decodeString("");
            static final String text31 = StringDecoder.decodeString("");
            static final String text32 = StringDecoder.decodeString("");
            static final String text33 = StringDecoder.decodeString("");
            static final String text34 = StringDecoder.decodeString("");
            static final String text35 = StringDecoder.decodeString("");
            static final String text36 = StringDecoder.decodeString("");
            static final String text37 = StringDecoder.decodeString("");
            static final String text38 = StringDecoder.decodeString("");
            static final String text39 = StringDecoder.decodeString("");
            static final String text40 = StringDecoder.decodeString("");
            static final String text41 = StringDecoder.decodeString("");
            static final String text42 = StringDecoder.decodeString("");
            static final String text43 = StringDecoder.decodeString("");
            static final String text44 = StringDecoder.decodeString("");
            static final String text45 = StringDecoder.decodeString("");
            static final String text46 = StringDecoder.decodeString("");
            static final String text47 = StringDecoder.decodeString("");
            static final String text48 = StringDecoder.decodeString("");
            static final String text49 = StringDecoder.decodeString("");
            static final String text50 = StringDecoder.decodeString("");
            static final String text51 = StringDecoder.decodeString("");
            static final String text52 = StringDecoder.decodeString("");
            static final String text53 = StringDecoder.decodeString("");
            /**
             * A field added after text54 is decoded last, since static initializers run top to
             * bottom.
             */
            static final String text54 = StringDecoder.decodeString("");
        }
    }

    interface StringsG {
        /**
         * Decoded on first read of StringsG, independently of StringsGInner's four fields.
         */
        static final String text = StringDecoder.decodeString("");
        interface StringsGInner {
            static final String text1 = StringDecoder.decodeString("");
            static final String text2 = StringDecoder.decodeString("");
            static final String text3 = StringDecoder.decodeString("");
            static final String text4 = StringDecoder.decodeString("");
        }
    }
    /**
     * StringsH has no text field and no Inner interface; its three fields sit directly inside it
     * and are distinct from the top-level text1 to text3 despite sharing their names.
     */
    interface StringsH {
        static final String text1 = StringDecoder.decodeString("");
        static final String text2 = StringDecoder.decodeString("");
        static final String text3 = StringDecoder.decodeString("");
    }

}
