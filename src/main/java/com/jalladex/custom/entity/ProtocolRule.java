/*
 * Refund rule set: a support flag, a list of rule entries and one extra section.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 退款/退票规则
 */

public class ProtocolRule implements Serializable {

        public String isSupport;
        public List<ReturnTicketList> rule;
        public ProtocolOther other;


}
