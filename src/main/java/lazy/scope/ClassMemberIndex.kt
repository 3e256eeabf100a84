/*
 * Builds name-keyed indexes over a Java class model's methods, fields and nested classes, keeping
 * only the members the given filter accepts. Methods are grouped into lists so overloads share a
 * name. Fields and nested classes map one per name, with a later duplicate replacing an earlier
 * one.
 */
package lazy.scope

import javamodel.JavaClass
import javamodel.JavaField
import javamodel.JavaMethod
import javamodel.JavaNestedClass
import naming.Name

class ClassMemberIndex(
    val jClass: JavaClass,
    private val memberFilter: (Any) -> Boolean) : ClassScope {
    private val methodFilter: (JavaMethod) -> Boolean = { method -> memberFilter(method) }

    private val functionsByName: Map<Name, List<JavaMethod>>;
    private val fieldsByName: Map<Name, JavaField>
    private val nestedClassesByName: Map<Name, JavaNestedClass>

    init {
        functionsByName = jClass
            .methods
            .asSequence()
            .filter(methodFilter)
            .groupBy { it.name }
        fieldsByName = jClass
            .fields
            .asSequence()
            .filter(memberFilter)
            .associateBy { it.name }
        nestedClassesByName = jClass
            .nestedClasses
            .filter(memberFilter)
            .associateBy { it.name }
    }

    /**
     * Recomputed on each call by filtering the methods again, giving names in declaration order
     * with duplicates dropped.
     */
    override fun getMethodNames(): Set<Name> {
        val result = jClass
            .methods
            .asSequence()
            .filter(methodFilter)
            .mapTo(LinkedHashSet()) { it.name };
        return result
    }

    override fun getNestedClassNames(): Set<Name> {
        return nestedClassesByName.keys;
    }

    override fun getFunctions(name: Name): Collection<JavaMethod> {
        // An unknown name yields an empty list rather than null.
        return functionsByName.getOrElse(name) { listOf<JavaMethod>() };
    }

    /**
     * Like getMethodNames, this filters again on every call instead of reading fieldsByName.
     */
    override fun getFieldNames(): Set<Name> {
        val result = jClass
            .fields
            .asSequence()
            .filter(memberFilter)
            .mapTo(LinkedHashSet()) { it.name };
        return result
    }

    override fun getField(name: Name): JavaField? {
        return fieldsByName.get(name);
    }

    override fun getNestedClass(name: Name): JavaNestedClass? {
        return nestedClassesByName.get(name);
    }
}
