/*
 * Plain holder for one parsed CSV config row: id, description, event type and level.
 */
package com.solrolin.thelastknight;

class AdbEventConfig {
    public int id;
    public String desc;
    public String type;
    public int level;
}
