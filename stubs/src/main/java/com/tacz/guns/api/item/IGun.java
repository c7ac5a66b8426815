// Stand-in for TaCZ's gun item interface.
package com.tacz.guns.api.item;

public interface IGun {
}
