package graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.collection.SimpleArrayMap;

import androidx.core.util.Pools;

/**
 * A directional graph data structure that can contain generic nodes and edges. You can query the
 * graph for the list of edges and parents of any node in the graph.
 * <p>
 * You can also perform topological sort using {@link #topologicalSort()}.
 */
public final class Graph {
    /**
     * A null value means the node has no edges. Its list is created on the first edge and handed
     * back to the pool by clear.
     */
    public final SimpleArrayMap<Object, ArrayList<Object>> nodes = new SimpleArrayMap<>();
    public final Pools.Pool<ArrayList<Object>> pool = new Pools.SimplePool<>(10);
    /**
     * Reused by every sort, so the list one sort returns is cleared and refilled by the next.
     */
    public final ArrayList<Object> sorted = new ArrayList<>();
    public final HashSet<Object> visited = new HashSet<>();


    /**
     * Adds a node into the graph if it does not already exists.
     *
     * @param node The node to add
     */
    public void addNode(Object node) {
        // Re-adding an existing node keeps its edges.
        if (!nodes.containsKey(node)) {
            nodes.put(node, null);
        }
    }

    /**
     * Adds an edge into the graph between two nodes. Both nodes must already exist in the
     * graph, otherwise an {@link IllegalArgumentException} will be thrown.
     *
     * @param node   The node where the edge starts
     * @param parent The node where the edge end
     * @throws IllegalArgumentException if node or parent does not exists
     */
    public void addEdge(Object node, Object parent) {
        if (!nodes.containsKey(node) || !nodes.containsKey(parent)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before"
                    + " being added as an edge");
        }

        ArrayList<Object> edges = nodes.get(node);
        if (edges == null) {
            edges = obtainEdgeList();
            nodes.put(node, edges);
        }
        // Duplicates are not filtered, and an edge to the node itself is accepted but makes
        // topologicalSort throw.
        edges.add(parent);
    }

    /**
     * Removes all nodes and edges from the graph.
     */
    public void clear() {
        // Lists are recycled before the map is cleared, since they are unreachable afterwards. A
        // list obtained earlier from getEdges becomes empty and may be reused for another node.
        final int size = nodes.size();
        for (int i = 0; i < size; ++i) {
            final ArrayList<Object> edges = nodes.valueAt(i);
            if (edges != null) {
                recycleList(edges);
            }
        }
        nodes.clear();
    }


    /**
     * @param node The node to check for
     * @return true if the graph contains the given node.
     */
    public boolean contains(Object node) {
        return nodes.containsKey(node);
    }

    /**
     * Depth-first visit of a node: all nodes reachable over its edges are appended to the
     * result list before the node itself.
     *
     * @param node          The node to visit
     * @param listOfRemoved The result list the visited nodes are appended to.
     * @param visited       The nodes on the current path, used to detect cycles.
     * @throws RuntimeException if the graph contains a cycle
     */
    public final void visit(Object node, ArrayList<Object> listOfRemoved, HashSet<Object> visited) {
        // A finished node is skipped, so nodes shared by several paths are emitted once. The
        // contains check is linear, which makes a full sort quadratic in node count.
        final boolean contains = listOfRemoved.contains(node);
        if (contains) {
            return;
        }

        // visited holds only the current path. After a throw, sorted and visited keep partial
        // state until the next sort clears them.
        final boolean temporaryChecked = visited.contains(node);
        if (temporaryChecked) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visited.add(node);
        final ArrayList<Object> edgeList = nodes.get(node);
        if (edgeList != null) {
            final int size = edgeList.size();
            for (int i = 0; i < size; ++i) {
                Object edge = edgeList.get(i);
                visit(edge, listOfRemoved, visited);
            }
        }

        // Leaving the path here lets a node reached by two routes pass. Only a node met again on
        // its own descent counts as a cycle.
        visited.remove(node);
        listOfRemoved.add(node);
    }

    public final ArrayList<Object> obtainEdgeList() {
        // acquire may give null when the pool holds no lists.
        ArrayList<Object> list = pool.acquire();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns the list of nodes the given node has edges to.
     *
     * @param node The node whose edges are requested.
     * @return The graph's own edge list of the given node, or null if it has no edges.
     */
    public List<Object> getEdges(Object node) {
        // This is the live list, so changing it changes the graph. The result is null for an
        // unknown node too.
        return nodes.get(node);
    }

    /**
     * Returns a list of nodes that have an edge ending at the given node.
     *
     * @param node The node for which we want to retrieve its parents
     * @return A list of nodes that has an edge to the given node or null if no such edge
     * exists.
     */
    public List<Object> getParents(Object node) {
        // Scans every node's edge list. The result is null, not empty, when nothing points to the
        // node.
        List<Object> parents = null;
        final int count = nodes.size();
        for (int i = 0; i < count; ++i) {
            final ArrayList<Object> edgeList = nodes.valueAt(i);
            if (edgeList != null && edgeList.contains(node)) {
                if (parents == null) {
                    parents = new ArrayList<>();
                }
                parents.add(nodes.keyAt(i));
            }
        }
        return parents;
    }

    /**
     * Performs topological sort on the graph. Throws a {@link RuntimeException} if the graph
     * contains a cycle.
     *
     * @return A list of nodes where every node comes after all nodes it has edges to.
     */
    public ArrayList<Object> topologicalSort() {
        sorted.clear();
        visited.clear();

        final int size = nodes.size();
        // Example: adding A, B, C with edges A->B and B->C gives [C, B, A]. Unconnected nodes keep
        // map order.
        for (int i = 0; i < size; i++) {
            visit(nodes.keyAt(i), sorted, visited);
        }
        return sorted;
    }

    /**
     * Same scan as getParents, but stops at the first match and allocates nothing.
     */
    public boolean hasIncomingEdge(Object node) {

        final int count = nodes.size();

        for (int i = 0; i < count; ++i) {
            final ArrayList<Object> edgeList = nodes.valueAt(i);

            if (edgeList != null && edgeList.contains(node)) {
                return true;
            }
        }
        return false;
    }

    public final void recycleList(ArrayList<Object> list) {
        // Cleared before release so a reused list carries no stale nodes.
        list.clear();
        pool.release(list);
    }
}
