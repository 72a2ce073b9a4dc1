// Stand-in for ZBar's SymbolSet: the codes the last scan found.
package net.sourceforge.zbar;

import java.util.ArrayList;

/**
 * A plain ArrayList here, so callers can build, index and add to it; ZBar's SymbolSet is a
 * collection that the scanner fills and that callers read by iterating.
 */
public class SymbolSet extends ArrayList<Symbol> {
}
