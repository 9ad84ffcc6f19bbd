/*
 * A subclass of UtilityBase whose private constructor blocks outside instantiation.
 */
package unnamed

class UtilityHolder private constructor() : UtilityBase()
