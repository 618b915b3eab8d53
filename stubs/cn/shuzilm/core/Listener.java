// Stands in for shuzilm's Listener (cn.shuzilm, not served): hears an id.
package cn.shuzilm.core;

public interface Listener {
    void handler(String s);
}
