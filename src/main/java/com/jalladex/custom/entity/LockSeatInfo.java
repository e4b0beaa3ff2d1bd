package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * The answer to a seat lock: the locked seat ids (comma separated), the lock's time to live and
 * an unpaid order that already holds seats.
 */
public class LockSeatInfo implements Serializable {

    public String seat_id;
    public String lock_flag;
    public String lock_ttl;
    public String exist_unfinished_order;
}
