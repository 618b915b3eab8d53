/*
 * Supplies a piece of text through getText.
 */
package unnamed;

public interface NameProvider {
    String getText();
}
