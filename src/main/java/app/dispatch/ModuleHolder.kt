package app.dispatch

/**
 * Holds the module data of a declaration container, computed lazily on first access.
 */
abstract class ModuleHolder(descriptorOwner: DeclarationContainerImpl) {
    /**
     * Module data comes from DispatchFunction case 0, keyed by the container's Java class.
     */
    @Suppress("UNCHECKED_CAST")
    val moduleData: RuntimeModuleData by LazyValues.soft(
        null,
        DispatchFunction(descriptorOwner, 0) as () -> RuntimeModuleData,
    )
}
