/*
 * Represents an error as a constant that carries Unit. defaultValue throws
 * UnsupportedOperationException, and the message subclass builds its KotlinType through ErrorTypes
 * and prints as its message.
 */
package unnamed

abstract class ErrorType : ConstantValue<Unit>(Unit) {
    override val defaultValue: Unit
        get() = throw UnsupportedOperationException()

    class ErrorTypeWithMessage(private val message: String) : ErrorType() {
        override fun getType(module: ModuleDescriptor): KotlinType {
            return ErrorTypes.createErrorType(message)
        }

        override fun toString(): String {
            return message
        }
    }

    companion object {
        fun create(message: String): ErrorType {
            return ErrorTypeWithMessage(message)
        }
    }
}
