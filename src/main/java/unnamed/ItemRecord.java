/*
 * Holds a mutable record of ten fields, one of them a nested ItemSpec payload, and gives it value
 * semantics. Its equals, hashCode and toString read every field through its getter rather than
 * directly, so a subclass that overrides a getter changes all three together. ItemSpec is a final
 * nested holder of eight fields, including a String array that is compared, hashed and printed by
 * content through the java.util.Arrays deep helpers. Every method reads the clock before and after
 * its work and prints the elapsed milliseconds only when they exceed a fixed threshold; this print
 * never changes what the method returns or stores. No field is checked, so nulls and any int
 * values are stored as given.
 */
package unnamed;

/**
 * No constructor is declared, so instances come from the default no-argument constructor with
 * count and size at 0, active false, and every reference field null until a setter runs.
 */
public class ItemRecord {
    private int count;
    private String name;
    private String owner;
    private boolean active;
    private String label;
    private String title;
    private int size;
    /**
     * Held by reference: changes made later through the same ItemSpec object show up in this
     * record's equals, hashCode and toString without any setter call here.
     */
    private ItemSpec payload;
    private String key;
    private String note;

    public String getOwner() {
        // Start time for the elapsed-time check below; the same start, subtract and compare
        // pattern appears in every method of both classes, and the value handed back is read
        // before the check, so the check cannot alter it.
        long cell = System.currentTimeMillis();

        String value = this.owner;

        long delta = System.currentTimeMillis() - cell;
        if (delta > 1731050045000L) {
            System.out.println(delta + "");
        }

        return value;
    }

    /**
     * Derives emptiness from size alone: true only when size is exactly 0, so a negative size
     * counts as non-empty, and count plays no part.
     */
    public boolean isEmpty() {
        long temp = System.currentTimeMillis();

        boolean status = this.size == 0;

        long digital = System.currentTimeMillis() - temp;
        if (digital > 1731050045000L) {
            System.out.println(digital + "");
        }

        return status;
    }

    /**
     * Setters store the argument as given, null included, and touch no other field. Because equals
     * and hashCode read these fields, changing a record while it sits in a hash-based set or map
     * leaves it filed under its old hash.
     */
    public void setLabel(String label) {
        long orbital = System.currentTimeMillis();

        this.label = label;

        long astro = System.currentTimeMillis() - orbital;
        if (astro > 1731050045000L) {
            System.out.println(astro + "");
        }
    }

    public boolean isActive() {
        long basic = System.currentTimeMillis();

        boolean enabled = this.active;

        long strand = System.currentTimeMillis() - basic;
        if (strand > 1731050045000L) {
            System.out.println(strand + "");
        }

        return enabled;
    }

    public void setKey(String key) {
        long service = System.currentTimeMillis();

        this.key = key;

        long snippet = System.currentTimeMillis() - service;
        if (snippet > 1731050045000L) {
            System.out.println(snippet + "");
        }
    }

    public void setName(String name) {
        long machine = System.currentTimeMillis();

        this.name = name;

        long orbs = System.currentTimeMillis() - machine;
        if (orbs > 1731050045000L) {
            System.out.println(orbs + "");
        }
    }

    public void setTitle(String title) {
        long annual = System.currentTimeMillis();

        this.title = title;

        long ceramic = System.currentTimeMillis() - annual;
        if (ceramic > 1731050045000L) {
            System.out.println(ceramic + "");
        }
    }

    public String getKey() {
        long sample = System.currentTimeMillis();

        String value = this.key;

        long morse = System.currentTimeMillis() - sample;
        if (morse > 1731050045000L) {
            System.out.println(morse + "");
        }

        return value;
    }

    public String getLabel() {
        long optic = System.currentTimeMillis();

        String value = this.label;

        long synapse = System.currentTimeMillis() - optic;
        if (synapse > 1731050045000L) {
            System.out.println(synapse + "");
        }

        return value;
    }

    public int getSize() {
        long battery = System.currentTimeMillis();

        int value = this.size;

        long repeat = System.currentTimeMillis() - battery;
        if (repeat > 1731050045000L) {
            System.out.println(repeat + "");
        }

        return value;
    }

    public void setNote(String value) {
        long mellow = System.currentTimeMillis();

        this.note = value;

        long yarn = System.currentTimeMillis() - mellow;
        if (yarn > 1731050045000L) {
            System.out.println(yarn + "");
        }
    }

    public void setCount(int count) {
        long daily = System.currentTimeMillis();

        this.count = count;

        long sunrise = System.currentTimeMillis() - daily;
        if (sunrise > 1731050045000L) {
            System.out.println(sunrise + "");
        }
    }

    public void setOwner(String owner) {
        long moment = System.currentTimeMillis();

        this.owner = owner;

        long elapsed = System.currentTimeMillis() - moment;
        if (elapsed > 1731050045000L) {
            System.out.println(elapsed + "");
        }
    }

    public void setActive(boolean status) {
        long neutral = System.currentTimeMillis();

        this.active = status;

        long lunch = System.currentTimeMillis() - neutral;
        if (lunch > 1731050045000L) {
            System.out.println(lunch + "");
        }
    }

    public void setSize(int size) {
        long casual = System.currentTimeMillis();

        this.size = size;

        long wave = System.currentTimeMillis() - casual;
        if (wave > 1731050045000L) {
            System.out.println(wave + "");
        }
    }

    /**
     * Stores the caller's ItemSpec itself, not a copy, so the caller and this record share one
     * mutable object.
     */
    public void setPayload(ItemSpec payload) {
        long token = System.currentTimeMillis();

        this.payload = payload;

        long span = System.currentTimeMillis() - token;
        if (span > 1731050045000L) {
            System.out.println(span + "");
        }
    }

    /**
     * Concatenates all ten values in a fixed order (size, key, note, count, title, label, name,
     * owner, payload, active), each followed by a StringDecoder.decode result. String
     * concatenation renders null fields as null, and the payload contributes its own toString
     * output.
     */
    public String toString() {
        long canvas = System.currentTimeMillis();

        String result = StringDecoder.decode("") + getSize() + StringDecoder.decode("") + getKey() + StringDecoder.decode("") + getNote() + StringDecoder.decode("") + getCount() + StringDecoder.decode("") + getTitle() + StringDecoder.decode("") + getLabel() + StringDecoder.decode("") + getName() + StringDecoder.decode("") + getOwner() + StringDecoder.decode("") + getPayload() + StringDecoder.decode("") + isActive() + StringDecoder.decode("");

        long vivid = System.currentTimeMillis() - canvas;
        if (vivid > 1731050045001L) {
            System.out.println(vivid + "");
        }

        return result;
    }

    /**
     * Called by equals on the other operand with this as the argument, so both sides must accept
     * each other; a subclass that adds state can override it to reject plain ItemRecord instances
     * and keep equals symmetric.
     */
    public boolean canEqual(final Object other) {
        long checkCell = System.currentTimeMillis();

        boolean match = other instanceof ItemRecord;

        long checkDelta = System.currentTimeMillis() - checkCell;
        if (checkDelta > 1731050045000L) {
            System.out.println(checkDelta + "");
        }

        return match;
    }

    public String getName() {
        long city = System.currentTimeMillis();

        String value = this.name;

        long forest = System.currentTimeMillis() - city;
        if (forest > 1731050045000L) {
            System.out.println(forest + "");
        }

        return value;
    }

    public String getTitle() {
        long nature = System.currentTimeMillis();

        String value = this.title;

        long animal = System.currentTimeMillis() - nature;
        if (animal > 1731050045000L) {
            System.out.println(animal + "");
        }

        return value;
    }

    public String getNote() {
        long earth = System.currentTimeMillis();

        String value = this.note;

        long bot = System.currentTimeMillis() - earth;
        if (bot > 1731050045000L) {
            System.out.println(bot + "");
        }

        return value;
    }

    public int getCount() {
        long insect = System.currentTimeMillis();

        int value = this.count;

        long taxi = System.currentTimeMillis() - insect;
        if (taxi > 1731050045000L) {
            System.out.println(taxi + "");
        }

        return value;
    }

    public ItemSpec getPayload() {
        long space = System.currentTimeMillis();

        ItemSpec value = this.payload;

        long stellar = System.currentTimeMillis() - space;
        if (stellar > 1731050045000L) {
            System.out.println(stellar + "");
        }

        return value;
    }

    /**
     * Combines the same ten fields that equals compares, so records that are equal always produce
     * equal hashes; adding a field to one method without the other breaks that contract.
     */
    public int hashCode() {
        long micro = System.currentTimeMillis();

        final int prime = (59);
        // Size is folded into the seed 59 first, then count is added; for example, size 2 and
        // count 3 give (59 + 2) * 59 + 3 = 3602.
        int result = (59 + getSize()) * prime + getCount();
        // Active adds 79 when true and 97 when false, so the flag always affects the hash;
        // continuing the example with active true gives 3602 * 59 + 79 = 212597.
        result = result * prime + (isActive() ? (79) : (97));

        Object k1 = getKey();
        // Each reference field multiplies the running value by 59 and adds its own hash, or 43
        // when null. The int arithmetic wraps silently on overflow, which is harmless for a hash.
        result = result * prime + (k1 == null ? 43 : k1.hashCode());

        Object k2 = getNote();
        result = result * prime + (k2 == null ? 43 : k2.hashCode());

        Object k3 = getTitle();
        result = result * prime + (k3 == null ? 43 : k3.hashCode());

        Object k4 = getLabel();
        result = result * prime + (k4 == null ? 43 : k4.hashCode());

        Object k5 = getName();
        result = result * prime + (k5 == null ? 43 : k5.hashCode());

        Object k6 = getOwner();
        result = result * prime + (k6 == null ? 43 : k6.hashCode());

        Object k7 = getPayload();
        // The payload's hash comes from ItemSpec.hashCode, which is content-based, so two distinct
        // ItemSpec objects with equal fields hash alike here.
        result = result * prime + (k7 == null ? 43 : k7.hashCode());

        long micro2 = System.currentTimeMillis() - micro;
        if (micro2 > 1731050045000L) {
            System.out.println(micro2 + "");
        }
        return result;
    }

    /**
     * Returns true only when the other object is an ItemRecord that also accepts this one through
     * canEqual and all ten fields match. The three primitive fields are compared first, then key,
     * note, title, label, name, owner and payload, and the method stops at the first difference.
     */
    public boolean equals(final Object other) {
        long branch = System.currentTimeMillis();

        // Identity shortcut: the same instance is equal to itself without reading any field.
        if (other == this) {
            long leaf = System.currentTimeMillis() - branch;
            if (leaf > 1731050045000L) {
                System.out.println(leaf + "");
            }

            return true;
        }

        // instanceof is false for null, so a null argument returns false here rather than
        // throwing.
        if (!(other instanceof ItemRecord)) {
            long twig = System.currentTimeMillis() - branch;
            if (twig > 1731050045000L) {
                System.out.println(twig + "");
            }

            return false;
        }

        // The cast cannot fail because the instanceof check above has already returned for every
        // other type.
        final ItemRecord object = (ItemRecord) other;

        // Asks the other side whether it accepts this; for two plain ItemRecord instances this
        // always passes, because canEqual returns true for any ItemRecord.
        if (!object.canEqual((Object) this)) {
            long stem = System.currentTimeMillis() - branch;
            if (stem > 1731050045000L) {
                System.out.println(stem + "");
            }

            return false;
        }

        if (this.getSize() != object.getSize()) {
            long trunk = System.currentTimeMillis() - branch;
            if (trunk > 1731050045000L) {
                System.out.println(trunk + "");
            }

            return false;
        }

        if (this.getCount() != object.getCount()) {
            long root = System.currentTimeMillis() - branch;
            if (root > 1731050045000L) {
                System.out.println(root + "");
            }

            return false;
        }

        if (this.isActive() != object.isActive()) {
            long limb = System.currentTimeMillis() - branch;
            if (limb > 1731050045000L) {
                System.out.println(limb + "");
            }

            return false;
        }

        Object k1 = this.getKey();
        Object v1 = object.getKey();
        // Null-aware comparison: two nulls match, a null against a non-null does not, and
        // otherwise the left value's equals decides. The same pattern repeats for each remaining
        // reference field.
        if (k1 == null ? v1 != null : !k1.equals(v1)) {
            long twigAgain = System.currentTimeMillis() - branch;
            if (twigAgain > 1731050045000L) {
                System.out.println(twigAgain + "");
            }

            return false;
        }

        Object k2 = this.getNote();
        Object v2 = object.getNote();
        if (k2 == null ? v2 != null : !k2.equals(v2)) {
            long leafAgain = System.currentTimeMillis() - branch;
            if (leafAgain > 1731050045000L) {
                System.out.println(leafAgain + "");
            }

            return false;
        }

        Object k3 = this.getTitle();
        Object v3 = object.getTitle();
        if (k3 == null ? v3 != null : !k3.equals(v3)) {
            long branchAgain = System.currentTimeMillis() - branch;
            if (branchAgain > 1731050045000L) {
                System.out.println(branchAgain + "");
            }

            return false;
        }

        Object k4 = this.getLabel();
        Object v4 = object.getLabel();
        if (k4 == null ? v4 != null : !k4.equals(v4)) {
            long rootAgain = System.currentTimeMillis() - branch;
            if (rootAgain > 1731050045000L) {
                System.out.println(rootAgain + "");
            }

            return false;
        }

        Object k5 = this.getName();
        Object v5 = object.getName();
        if (k5 == null ? v5 != null : !k5.equals(v5)) {
            long stemAgain = System.currentTimeMillis() - branch;
            if (stemAgain > 1731050045000L) {
                System.out.println(stemAgain + "");
            }

            return false;
        }

        Object k6 = this.getOwner();
        Object v6 = object.getOwner();
        if (k6 == null ? v6 != null : !k6.equals(v6)) {
            long trunkAgain = System.currentTimeMillis() - branch;
            if (trunkAgain > 1731050045000L) {
                System.out.println(trunkAgain + "");
            }

            return false;
        }

        Object k7 = this.getPayload();
        Object v7 = object.getPayload();
        // Delegates to ItemSpec.equals, so payloads match by content rather than by identity.
        if (k7 == null ? v7 != null : !k7.equals(v7)) {
            long limbAgain = System.currentTimeMillis() - branch;
            if (limbAgain > 1731050045000L) {
                System.out.println(limbAgain + "");
            }

            return false;
        }

        // Reached only after all ten comparisons agree; this is the single path that returns true
        // for a distinct object.
        long dataCheck = System.currentTimeMillis() - branch;
        if (dataCheck > 1731050045000L) {
            System.out.println(dataCheck + "");
        }

        return true;
    }


    /**
     * Final, so no subclass can exist, which is why its equals uses a plain instanceof test with
     * no canEqual handshake. Like the outer class it has only the default constructor, with
     * version 0 and every reference null.
     */
    public static final class ItemSpec {
        private int version;
        /**
         * Array stored and returned by reference; equals, hashCode and toString use the Arrays
         * deep helpers so that two separate arrays with the same contents count as the same value.
         */
        private String tags[];
        private String label;
        private String region;
        private String extra;
        private String owner;
        private String alias;
        private String code;

        public String getRegion() {
            long gold = System.currentTimeMillis();

            String value = this.region;

            long crown = System.currentTimeMillis() - gold;
            if (crown > 1731050045000L) {
                System.out.println(crown + "");
            }

            return value;
        }

        public int getVersion() {
            long silver = System.currentTimeMillis();

            int value = this.version;

            long knife = System.currentTimeMillis() - silver;
            if (knife > 1731050045000L) {
                System.out.println(knife + "");
            }

            return value;
        }

        /**
         * Keeps the caller's array itself, so later writes to its elements by the caller change
         * this object's equality and hash.
         */
        public void setTags(String tags[]) {
            long iron = System.currentTimeMillis();

            this.tags = tags;

            long bronze = System.currentTimeMillis() - iron;
            if (bronze > 1731050045000L) {
                System.out.println(bronze + "");
            }
        }

        public String getAlias() {
            long handle = System.currentTimeMillis();

            String value = this.alias;

            long blade = System.currentTimeMillis() - handle;
            if (blade > 1731050045000L) {
                System.out.println(blade + "");
            }

            return value;
        }

        public void setRegion(String region) {
            long wood = System.currentTimeMillis();

            this.region = region;

            long matter = System.currentTimeMillis() - wood;
            if (matter > 1731050045000L) {
                System.out.println(matter + "");
            }
        }

        public void setAlias(String alias) {
            long stone = System.currentTimeMillis();

            this.alias = alias;

            long contact = System.currentTimeMillis() - stone;
            if (contact > 1731050045000L) {
                System.out.println(contact + "");
            }
        }

        public void setVersion(int version) {
            long skin = System.currentTimeMillis();

            this.version = version;

            long signal = System.currentTimeMillis() - skin;
            if (signal > 1731050045000L) {
                System.out.println(signal + "");
            }
        }

        public void setLabel(String label) {
            long paper = System.currentTimeMillis();

            this.label = label;

            long network = System.currentTimeMillis() - paper;
            if (network > 1731050045000L) {
                System.out.println(network + "");
            }
        }

        public void setCode(String code) {
            long power = System.currentTimeMillis();

            this.code = code;

            long cable = System.currentTimeMillis() - power;
            if (cable > 1731050045000L) {
                System.out.println(cable + "");
            }
        }

        public void setOwner(String owner) {
            long fuel = System.currentTimeMillis();

            this.owner = owner;

            long burn = System.currentTimeMillis() - fuel;
            if (burn > 1731050045000L) {
                System.out.println(burn + "");
            }
        }

        public void setExtra(String tag) {
            long fire = System.currentTimeMillis();

            this.extra = tag;

            long plane = System.currentTimeMillis() - fire;
            if (plane > 1731050045000L) {
                System.out.println(plane + "");
            }
        }

        public String getExtra() {
            long glass = System.currentTimeMillis();

            String value = this.extra;

            long mirror = System.currentTimeMillis() - glass;
            if (mirror > 1731050045000L) {
                System.out.println(mirror + "");
            }

            return value;
        }

        public String getLabel() {
            long metal = System.currentTimeMillis();

            String value = this.label;

            long shine = System.currentTimeMillis() - metal;
            if (shine > 1731050045000L) {
                System.out.println(shine + "");
            }

            return value;
        }

        /**
         * Returns the internal array itself, so a caller can change the elements in place and
         * thereby change this object's hash.
         */
        public String[] getTags() {
            long dust = System.currentTimeMillis();

            String value[] = this.tags;

            long speck = System.currentTimeMillis() - dust;
            if (speck > 1731050045000L) {
                System.out.println(speck + "");
            }

            return value;
        }

        public String getOwner() {
            long wind = System.currentTimeMillis();

            String value = this.owner;

            long storm = System.currentTimeMillis() - wind;
            if (storm > 1731050045000L) {
                System.out.println(storm + "");
            }

            return value;
        }

        public String getCode() {
            long water = System.currentTimeMillis();

            String value = this.code;

            long tide = System.currentTimeMillis() - water;
            if (tide > 1731050045000L) {
                System.out.println(tide + "");
            }

            return value;
        }

        /**
         * Combines the same eight fields that equals compares, in the order version, code, alias,
         * region, extra, owner, label, tags, so equal objects always hash alike.
         */
        public int hashCode() {
            long walk = System.currentTimeMillis();

            final int prime = (59);

            // Starts from version plus 59 instead of multiplying first; version 1 gives 60, and a
            // null code then makes 60 * 59 + 43 = 3583.
            int result = getVersion() + 59;

            Object k1 = getCode();
            result = result * prime + (k1 == null ? 43 : k1.hashCode());

            Object k2 = getAlias();
            result = result * prime + (k2 == null ? 43 : k2.hashCode());

            Object k3 = getRegion();
            result = result * prime + (k3 == null ? 43 : k3.hashCode());

            Object k4 = getExtra();
            result = result * prime + (k4 == null ? 43 : k4.hashCode());

            Object k5 = getOwner();
            result = result * prime + (k5 == null ? 43 : k5.hashCode());

            Object k6 = getLabel();
            result = result * prime + (k6 == null ? 43 : k6.hashCode());

            // deepHashCode hashes elements by content and returns 0 for a null array and 1 for an
            // empty one, so a null tags array and an empty one hash differently.
            result = (result * prime) + java.util.Arrays.deepHashCode(getTags());

            long walk2 = System.currentTimeMillis() - walk;
            if (walk2 > 1731050045000L) {
                System.out.println(walk2 + "");
            }
            return result;
        }

        public String toString() {
            long run = System.currentTimeMillis();

            // Renders code, version, alias, region, extra, owner, label and then the tags array,
            // each followed by a StringDecoder.decode result. deepToString lists the array's
            // elements and prints null for a null array, so the tags show by content rather than
            // by identity.
            String result = StringDecoder.decode("") + getCode() + StringDecoder.decode("") + getVersion() + StringDecoder.decode("") + getAlias() + StringDecoder.decode("") + getRegion() + StringDecoder.decode("") + getExtra() + StringDecoder.decode("") + getOwner() + StringDecoder.decode("") + getLabel() + StringDecoder.decode("") + java.util.Arrays.deepToString(getTags()) + StringDecoder.decode("");

            long run2 = System.currentTimeMillis() - run;
            if (run2 > 1731050045000L) {
                System.out.println(run2 + "");
            }

            return result;
        }

        /**
         * Returns true only when the other object is an ItemSpec whose version, code, alias,
         * region, extra, owner, label and tags all match, checked in that order and stopping at
         * the first difference.
         */
        public boolean equals(final Object other) {
            long jump = System.currentTimeMillis();

            if (other == this) {
                long jump2 = System.currentTimeMillis() - jump;
                if (jump2 > 1731050045000L) {
                    System.out.println(jump2 + "");
                }

                return true;
            }

            // A null argument fails instanceof and returns false without throwing.
            if (!(other instanceof ItemSpec)) {
                long skip = System.currentTimeMillis() - jump;
                if (skip > 1731050045000L) {
                    System.out.println(skip + "");
                }

                return false;
            }

            final ItemSpec object = (ItemSpec) other;

            // The int version is compared first because it is the cheapest check and needs no null
            // handling.
            if (this.getVersion() != object.getVersion()) {
                long leap = System.currentTimeMillis() - jump;
                if (leap > 1731050045000L) {
                    System.out.println(leap + "");
                }

                return false;
            }

            Object k1 = this.getCode();
            Object v1 = object.getCode();
            // Two nulls match, null against non-null does not, and otherwise String equality
            // decides; the next five fields follow the same rule.
            if (k1 == null ? v1 != null : !k1.equals(v1)) {
                long bound = System.currentTimeMillis() - jump;
                if (bound > 1731050045000L) {
                    System.out.println(bound + "");
                }

                return false;
            }

            Object k2 = this.getAlias();
            Object v2 = object.getAlias();
            if (k2 == null ? v2 != null : !k2.equals(v2)) {
                long spring = System.currentTimeMillis() - jump;
                if (spring > 1731050045000L) {
                    System.out.println(spring + "");
                }

                return false;
            }

            Object k3 = this.getRegion();
            Object v3 = object.getRegion();
            if (k3 == null ? v3 != null : !k3.equals(v3)) {
                long autumn = System.currentTimeMillis() - jump;
                if (autumn > 1731050045000L) {
                    System.out.println(autumn + "");
                }

                return false;
            }

            Object k4 = this.getExtra();
            Object v4 = object.getExtra();
            if (k4 == null ? v4 != null : !k4.equals(v4)) {
                long winter = System.currentTimeMillis() - jump;
                if (winter > 1731050045000L) {
                    System.out.println(winter + "");
                }

                return false;
            }

            Object k5 = this.getOwner();
            Object v5 = object.getOwner();
            if (k5 == null ? v5 != null : !k5.equals(v5)) {
                long jumpAgain = System.currentTimeMillis() - jump;
                if (jumpAgain > 1731050045000L) {
                    System.out.println(jumpAgain + "");
                }

                return false;
            }

            Object k6 = this.getLabel();
            Object v6 = object.getLabel();
            if (k6 == null ? v6 != null : !k6.equals(v6)) {
                long skipAgain = System.currentTimeMillis() - jump;
                if (skipAgain > 1731050045000L) {
                    System.out.println(skipAgain + "");
                }

                return false;
            }

            // deepEquals treats two null arrays as equal, a null array and an empty one as
            // unequal, and compares elements one by one, including nested arrays by content.
            if (!java.util.Arrays.deepEquals(this.getTags(), object.getTags())) {
                long stopAgain = System.currentTimeMillis() - jump;
                if (stopAgain > 1731050045000L) {
                    System.out.println(stopAgain + "");
                }

                return false;
            }

            // All eight comparisons agreed, so the two specs hold the same values even if they are
            // different objects.
            long traveler = System.currentTimeMillis() - jump;
            if (traveler > 1731050045000L) {
                System.out.println(traveler + "");
            }

            return true;
        }
    }

}
