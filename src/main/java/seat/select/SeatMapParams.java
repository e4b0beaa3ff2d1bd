package seat.select;

import java.io.Serializable;

public class SeatMapParams implements Serializable {
}
