package unnamed;

/**
 * 访问者模式的接口，定义了对于不同类型的加载器描述符节点的访问方法。
 * <p>
 * 该接口支持访问多种加载器相关的元素，允许通过类型安全的方式进行操作，并支持返回结果及传递额外数据。
 * </p>
 *
 * @param <R> 返回值类型，访问操作执行后的结果类型。
 * @param <D> 数据类型，用于传递额外的数据。
 */
public interface LoaderVisitor<R, D> {

    /**
     * 访问模块描述符节点。
     * <p>
     * 该方法用于处理模块描述符，允许根据模块的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param javaModuleDescriptor 要访问的模块描述符。
     * @param data                 附加数据，传递给模块的相关操作。
     * @return 模块访问的结果。
     */
    R visitModule(
            Module javaModuleDescriptor, D data);

    /**
     * 访问模块描述符（ModuleDescriptor）。
     * <p>
     * 该方法用于处理模块描述符节点，允许根据模块的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param moduleDescriptor 要访问的模块描述符。
     * @param data             附加数据，传递给模块的相关操作。
     * @return 模块访问的结果。
     */
    R visitModuleDescriptor(
            ModuleDescriptor moduleDescriptor, D data);

    /**
     * 访问类描述符节点。
     * <p>
     * 该方法用于处理类描述符节点，允许根据类的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param clazz 要访问的类描述符。
     * @param data  附加数据，传递给类的相关操作。
     * @return 类访问的结果。
     */
    R visitClassDescriptor(
            ClassDescriptor clazz, D data);

    /**
     * 访问类描述符节点（ClassDescriptor2）。
     * <p>
     * 该方法用于处理类描述符节点，允许根据类的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param clazz 要访问的类描述符。
     * @param data  附加数据，传递给类的相关操作。
     * @return 类访问的结果。
     */
    R visitClassDescriptor2(
            ClassDescriptor2 clazz, D data);

    /**
     * 访问函数描述符节点。
     * <p>
     * 该方法用于处理函数描述符节点，允许根据函数的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param function 要访问的函数描述符。
     * @param data     附加数据，传递给函数的相关操作。
     * @return 函数访问的结果。
     */
    R visitFunctionDescriptor(
            FunctionDescriptor function, D data);

    /**
     * 访问属性描述符节点。
     * <p>
     * 该方法用于处理属性描述符节点，允许根据属性的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param descriptor 要访问的属性描述符。
     * @param data       附加数据，传递给属性的相关操作。
     * @return 属性访问的结果。
     */
    R visitPropertyDescriptor(
            PropertyDescriptor descriptor, D data);

    /**
     * 访问属性访问器描述符节点。
     * <p>
     * 该方法用于处理属性访问器描述符节点，允许根据属性访问器的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param descriptor 要访问的属性访问器描述符。
     * @param data       附加数据，传递给属性访问器的相关操作。
     * @return 属性访问器访问的结果。
     */
    R visitPropertyAccessorDescriptor(
            PropertyAccessorDescriptor descriptor, D data);

    /**
     * 访问构造函数描述符节点。
     * <p>
     * 该方法用于处理构造函数描述符节点，允许根据构造函数的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param constructorDescriptor 要访问的构造函数描述符。
     * @param data                  附加数据，传递给构造函数的相关操作。
     * @return 构造函数访问的结果。
     */
    R visitConstructorDescriptor(
            ConstructorDescriptor constructorDescriptor, D data);

    /**
     * 访问类型别名描述符节点。
     * <p>
     * 该方法用于处理类型别名描述符节点，允许根据类型别名的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param descriptor 要访问的类型别名描述符。
     * @param data       附加数据，传递给类型别名的相关操作。
     * @return 类型别名访问的结果。
     */
    R visitTypeAliasDescriptor(
            TypeAliasDescriptor descriptor, D data);

    /**
     * 访问接收者参数描述符节点。
     * <p>
     * 该方法用于处理接收者参数描述符节点，允许根据接收者参数的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param descriptor 要访问的接收者参数描述符。
     * @param data       附加数据，传递给接收者参数的相关操作。
     * @return 接收者参数访问的结果。
     */
    R visitReceiverParameterDescriptor(
            ReceiverParameterDescriptor descriptor, D data);

    /**
     * 访问值参数描述符节点。
     * <p>
     * 该方法用于处理值参数描述符节点，允许根据值参数的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param descriptor 要访问的值参数描述符。
     * @param data       附加数据，传递给值参数的相关操作。
     * @return 值参数访问的结果。
     */
    R visitValueParameterDescriptor(
            ValueParameterDescriptor descriptor, D data);

    /**
     * 访问类型参数描述符节点。
     * <p>
     * 该方法用于处理类型参数描述符节点，允许根据类型参数的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param descriptor 要访问的类型参数描述符。
     * @param data       附加数据，传递给类型参数的相关操作。
     * @return 类型参数访问的结果。
     */
    R visitTypeParameterDescriptor(
            TypeParameterDescriptor descriptor, D data);

    /**
     * 访问可调用签名描述符节点。
     * <p>
     * 该方法用于处理可调用签名描述符节点，允许根据可调用签名的相关信息进行操作，并返回操作结果。
     * </p>
     *
     * @param descriptor 要访问的可调用签名描述符。
     * @param data       附加数据，传递给可调用签名的相关操作。
     * @return 可调用签名访问的结果。
     */
    R visitCallableSignature(
            CallableSignature descriptor, D data);
}
