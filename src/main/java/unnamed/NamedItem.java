/*
 * Pairs a name with a Describable source. toString gives the name, plus the source's description
 * in parentheses when non-empty; name "a" with description "b" yields "a (b)".
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class NamedItem
{
    @NotNull
    private String name;
    @NotNull
    private Describable source;

    @NotNull
    public String getDisplayName()
    {
        return this.getSource().getDescription();
    }

    @NotNull
    public Describable getSource()
    {
        return this.source;
    }

    @Override
    @NotNull
    public String toString()
    {
        String s0 = this.getDisplayName();
        return s0.length() > 0 ? this.name + " (" + s0 + ")" : this.name;
    }
}
