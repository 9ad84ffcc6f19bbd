/*
 * Builds a read-only snapshot of a ValueGraph. The constructor passes three things to
 * AbstractValueGraph: the source's builder configuration, one connections entry per node and the
 * source's edge count. copyOf skips copying when the input is already immutable. Builder collects
 * nodes and edge values in a MutableValueGraph with stable node order, then hands it to copyOf.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.Immutable;

import java.util.Objects;

@ElementTypesAreNonnullByDefault
@Immutable(containerOf = {"N", "V"})
@Beta
public final class ImmutableValueGraph<N, V> extends AbstractValueGraph<N, V> {

  private ImmutableValueGraph(ValueGraph<N, V> graph) {
    super(
        ValueGraphBuilder.from(graph),
        ImmutableValueGraph.<N, V>buildNodeMap(graph),
        graph.edges().size());
  }


    // An ImmutableValueGraph input is returned as the same instance, so repeated copyOf calls do
    // not copy again.
    public static <N, V> ImmutableValueGraph<N, V> copyOf(ValueGraph<N, V> graph) {
    return (graph instanceof ImmutableValueGraph)
        ? (ImmutableValueGraph<N, V>) graph
        : new ImmutableValueGraph<>(graph);
  }

  private static <N, V> ImmutableMap<N, GraphConnections<N, V>> buildNodeMap(
      ValueGraph<N, V> graph) {
    ImmutableMap.Builder<N, GraphConnections<N, V>> nodeBuilder = ImmutableMap.builder();
    // Nodes are inserted in the source's iteration order; ImmutableMap preserves insertion order,
    // which nodeOrder reports as stable.
    for (N node : graph.nodes()) {
      nodeBuilder.put(node, incidentEdges(graph, node));
    }
    return nodeBuilder.build();
  }

  // Returns its argument unchanged after a null check, since an immutable graph needs no copy.
  @Deprecated
  public static <N, V> ImmutableValueGraph<N, V> immutableCopy(ImmutableValueGraph<N, V> graph) {
    return Preconditions.checkNotNull(graph);
  }

  private static <N, V> GraphConnections<N, V> incidentEdges(ValueGraph<N, V> graph, N node) {
    ParametricFunction<N, V> edgeValueFn =
        new ParametricFunction<N, V>() {
          @Override
          public V apply(N adjacentNode) {
            // Throws NullPointerException when the source holds no value for a listed neighbour,
            // because null is the default requested.
            return Objects.requireNonNull(graph.edgeValueOrDefault(node, adjacentNode, null));
          }
        };

    // Directed graphs pass the node's incident edges to ValueGraphFactory. Undirected graphs get a
    // Maps.asMap view over the successors, whose values edgeValueFn computes on each lookup.
    return graph.isDirected()
        ? ValueGraphFactory.create(node, graph.incidentEdges(node), edgeValueFn)
        : UndirectedConnections.unmodifiableMap(Maps.asMap(graph.successors(node), edgeValueFn));
  }


  @Override
  public NodeSet<N> asGraph() {
    // Each call creates a new NodeSet wrapping this graph.
    return new NodeSet<>(this);
  }


  @Override
  public ElementOrder<N> nodeOrder() {
    return ElementOrder.stable();
  }

  public static class Builder<N, V> {
    private final MutableValueGraph<N, V> mutableGraph;

    public Builder(ValueGraphBuilder<N, V> graphBuilder) {
      // Node order is forced to stable whatever order the given builder specifies.
      this.mutableGraph =
          (MutableValueGraph<N, V>) graphBuilder.copy().nodeOrder(ElementOrder.stable()).build();
    }

    @CanIgnoreReturnValue
    public Builder<N, V> addNode(N node) {
      mutableGraph.addNode(node);
      return this;
    }

    @CanIgnoreReturnValue
    public Builder<N, V> putEdgeValue(N nodeU, N nodeV, V value) {
      mutableGraph.putEdgeValue(nodeU, nodeV, value);
      return this;
    }

    @CanIgnoreReturnValue
    public Builder<N, V> putEdgeValue(EndpointPair<N> endpoints, V value) {
      mutableGraph.putEdgeValue(endpoints, value);
      return this;
    }

    public ImmutableValueGraph<N, V> build() {
      // Each build goes through copyOf with the builder's mutable graph.
      return ImmutableValueGraph.copyOf(mutableGraph);
    }
  }
}
