/*
 * Checks that the query string joins its parameters in key order.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QueryBuilderTest {
    @Test
    public void joinsParamsSortedByKey() {
        List<QueryParam> params = new ArrayList<>(List.of(new QueryParam("b", "2"), new QueryParam("a", "1"), new QueryParam("B", "3")));
        // "B" sorts before "a" and "b" because the ordering is by character and capital letters
        // come first; an empty list gives "".
        assertEquals("B=3&a=1&b=2", QueryBuilder.buildQuery(params));
        assertEquals("", QueryBuilder.buildQuery(new ArrayList<>()));
    }
}
