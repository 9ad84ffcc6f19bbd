/*
 * A fastjson property pre-filter bound to one class, with no behavior of its own.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

public class ReportFieldFilter extends SimplePropertyPreFilter {
    public ReportFieldFilter(Class<?> clazz) {
        super(clazz);
    }
}
