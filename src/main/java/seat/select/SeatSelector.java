/*
 * Manages seat choice on a grid held by SeatMapParams, whose seats array is indexed row *
 * columnCount + column and whose selectedSeats list holds the current choice. Taps go through
 * toggleSeat, which checks counts against the static limits on SeatMapParams, adds seats through
 * markPending or drops them through removeSeat, then reports a state code to the map's listener.
 * Automatic picking is separate: candidates are queued by priority with addByPriority, and
 * autoSelect marks one block of adjacent free seats around the first candidate that fits.
 * isSeatLayoutValid and fillSingleGaps check and shift the current choice so that a lone free seat
 * is not left beside it.
 */
package seat.select;

import android.util.Log;

import com.jalladex.custom.entity.Seat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.util2.DebugLog;
import app.util.CommonUtil;

public class SeatSelector
{
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public boolean autoSelecting;
	public boolean loaded;
	/**
	 * Shared with the map: the selector reads seats, columnCount and listener from it and writes
	 * every selection into its selectedSeats list, so the map and this class see the same choice.
	 */
	public SeatMapParams seatMap;
	public static int maxSeats;
	public int rowCount;
	/**
	 * Keyed by a seat's relation value; each list holds Integer indexes into seatMap.seats, which
	 * toggleSeat reads for type 5 seats to add or drop the whole set together.
	 */
	public HashMap<String, ArrayList> relatedSeatsByRelation;
	/**
	 * Candidate list for autoSelect, kept in ascending priority by addByPriority; it is separate
	 * from seatMap.selectedSeats, which holds what is actually chosen.
	 */
	public ArrayList<Seat> selectedSeats;
	public int selectedCount;
	public static final int TYPE_SINGLE = 1;
	public static final int TYPE_PAIR = 2;
	public static final int TYPE_TRIPLE = 3;
	public static final int TYPE_QUAD = 4;
	public int seatsPerRow;
	public int columnCount;
	public int minGap;
	public int maxGap;

	/**
	 * Returns the seat one column to the left only when it exists in the same row, has a blank
	 * relation value and status 0; otherwise null. A null argument yields null, so calls can be
	 * chained outward and stop at the first blocker. Example: row 2, column 5 with 10 columns
	 * gives index 25, so seats[24] is checked.
	 */
	private Seat findLeftSeat(Seat seat)
	{
		if(seat == null)
		{
			return null;
		}
		int i = CommonUtil.parseIntSafe(seat.getOrdinate_vertical());
		int j = CommonUtil.parseIntSafe(seat.getOrdinate_horizontal());
		int k = i * this.seatMap.columnCount + j;
		int l = j - 1;
		// Column 0 has no left neighbour; without this check index k - 1 would land on the last
		// seat of the previous row.
		if(l >= 0)
		{
			Seat s = this.seatMap.seats[(k - 1)];
			if(s == null || CommonUtil.isNotBlank(s.getRelation_sit()))
			{
				return null;
			}
			int status = CommonUtil.parseIntSafe(s.getStatus());
			if(status == 0)
			{
				return s;
			}
			return null;
		}
		return null;
	}

	/**
	 * Builds row groups from seatMap.selectedSeats for isSeatLayoutValid. A seat whose row matches
	 * a group's first seat goes to the front when its column is smaller than that first seat's
	 * column and to the end otherwise; the order is decided only against the first seat, not the
	 * whole group.
	 */
	private ArrayList<ArrayList<Seat>> groupSeatsByRow()
	{
		ArrayList<ArrayList<Seat>> groups = new ArrayList<ArrayList<Seat>>();
		Iterator<Seat> it = this.seatMap.selectedSeats.iterator();
		for(Seat current = null; it.hasNext();)
		{
			current = it.next();
			int i = CommonUtil.parseIntSafe(current.getOrdinate_vertical());
			int j = CommonUtil.parseIntSafe(current.getOrdinate_horizontal());
			// Only the first group whose first seat shares the row takes the seat; the break keeps
			// it out of later groups of that row.
			for(Iterator<ArrayList<Seat>> it1 = groups.iterator(); it1.hasNext();)
			{
				ArrayList<Seat> row = it1.next();
				Seat first = row.get(0);
				int fx = CommonUtil.parseIntSafe(first.getOrdinate_vertical());
				int fy = CommonUtil.parseIntSafe(first.getOrdinate_horizontal());
				if(i != fx)
				{
					continue;
				}
				if(fy > j)
				{
					row.add(0, current);
				} else
				{
					row.add(current);
				}
				break;
			}
			// every seat also gets a group of its own
			ArrayList<Seat> row = new ArrayList();
			row.add(current);
			groups.add(row);
		}
		return groups;
	}

	/**
	 * Mirror of findLeftSeat for column + 1: null for a null argument, the last column, an empty
	 * grid cell, a seat with a relation value or a nonzero status.
	 */
	private Seat findRightSeat(Seat seat)
	{
		if(seat == null)
		{
			return null;
		}
		int row = CommonUtil.parseIntSafe(seat.getOrdinate_vertical());
		int col = CommonUtil.parseIntSafe(seat.getOrdinate_horizontal());
		int col_count = this.seatMap.columnCount;
		int k = row * col_count + col;
		int l = col + 1;
		Seat s;
		int status;
		// The bound is the column count, so the last column returns null instead of reading the
		// first seat of the next row.
		if(l < col_count)
		{
			s = this.seatMap.seats[(k + 1)];
			if(s == null || CommonUtil.isNotBlank(s.getRelation_sit()))
			{
				return null;
			}
			status = CommonUtil.parseIntSafe(s.getStatus());
			if(status == 0)
			{
				return s;
			}
			return null;
		}
		return null;
	}

	/**
	 * Splits the group into runs of consecutive columns and passes each run's end seats to
	 * isGapValid. A jump of exactly two columns fails when the seat between the runs is free,
	 * since it would be left alone. Example: selected columns 3, 4 and 6 with column 5 free gives
	 * false; if 5 is taken, each run is checked on its own.
	 */
	private boolean isRowGroupValid(ArrayList<Seat> groups)
	{
		// A one-seat group is its own run, so both ends are the same seat.
		if(groups.size() == 1)
		{
			Seat first = groups.get(0);
			return isGapValid(first, first);
		}
		ArrayList<Seat> subGroup = new ArrayList();
		Seat first = groups.get(0);
		subGroup.add(first);
		int fx = CommonUtil.parseIntSafe(first.getOrdinate_vertical());
		int fy = CommonUtil.parseIntSafe(first.getOrdinate_horizontal());
		int lastFy = fy;
		int i = 1;
		for(; i < groups.size(); i++)
		{
			Seat current = groups.get(i);
			int cy = CommonUtil.parseIntSafe(current.getOrdinate_horizontal());
			// Adjacency is measured from the previous seat in list order, so a run continues only
			// while each next seat is one column further right.
			if(cy == lastFy + 1)
			{
				subGroup.add(current);
				lastFy = cy;
			} else
			{
				if(!isGapValid(subGroup.get(0), subGroup.get(subGroup.size() - 1)))
				{
					return false;
				}
				if(cy == lastFy + 2)
				{
					Seat left = subGroup.get(subGroup.size() - 1);
					Seat right2 = findRightSeat(left);
					if(right2 != null)
					{
						return false;
					}
				}
				subGroup.clear();
				subGroup.add(current);
			}
		}
		// The last run is still open when the loop ends and is checked here.
		return isGapValid(subGroup.get(0), subGroup.get(subGroup.size() - 1));
	}

	/**
	 * Checks the free seats beside a run from first to end. A run touching a blocker on either
	 * side passes. When both sides have a free neighbour, each side needs a second free seat, so a
	 * single free seat is not left between the run and a blocker. Example: taken, free, run, free,
	 * free fails on the left; free, free, run, free, free passes.
	 */
	private boolean isGapValid(Seat first, Seat end)
	{
		Seat left = findLeftSeat(first);
		if(left == null)
		{
			return true;
		}
		Seat right = findRightSeat(end);
		if(right == null)
		{
			return true;
		}
		left = findLeftSeat(left);
		if(left == null)
		{
			return false;
		}
		right = findRightSeat(right);
		if(right == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Used by autoSelect: writes status "11" and appends to the shared selection even if the seat
	 * is already listed.
	 */
	private void markSelected(Seat seat)
	{
		seat.setStatus("11");
		this.seatMap.selectedSeats.add(seat);
	}


	/**
	 * Reports state 0 to the map's listener after toggleSeat changes the selection; the listener
	 * must be set on seatMap before any toggle.
	 */
	private void notifyChanged()
	{
		this.seatMap.listener.onSelectState(0);
	}

	/**
	 * Adds a seat with status 0 to the candidate list before the first entry of strictly higher
	 * priority, so equal priorities keep arrival order; other statuses are ignored. Example:
	 * priorities 1, 3, 3 with a new 2 inserts at index 1, while a new 3 goes to the end.
	 */
	public void addByPriority(Seat seat)
	{
		int status = CommonUtil.parseIntSafe(seat.getStatus());
		if(status == 0)
		{
			Seat cur;
			for(int i = 0; i < this.selectedSeats.size(); i++)
			{
				cur = this.selectedSeats.get(i);
				if(seat.getPriority() < cur.getPriority())
				{
					this.selectedSeats.add(i, seat);
					return;
				}
			}
			this.selectedSeats.add(seat);
		}
	}

	public void clearSelected()
	{
		// Walks from the end so removing index i never shifts entries not yet visited; each seat
		// is set back to status "0" before removal.
		for(int i = this.seatMap.selectedSeats.size() - 1; i >= 0; i--)
		{
			((Seat)this.seatMap.selectedSeats.get(i)).setStatus("0");
			this.seatMap.selectedSeats.remove(i);
		}
	}

	/**
	 * Matches by seat name, removes only the first match and resets the status of the argument,
	 * not of the list entry. When no name matches, nothing changes and the status stays as it was.
	 */
	public void removeSeat(Seat seat)
	{
		for(int i = 0; i < this.seatMap.selectedSeats.size(); i++)
		{
			if(((Seat)this.seatMap.selectedSeats.get(i)).getSitname().equals(seat.getSitname()))
			{
				this.seatMap.selectedSeats.remove(i);
				seat.setStatus("0");
				return;
			}
		}
	}

	/**
	 * Marks one block of modle adjacent free seats around a candidate, taking candidates in list
	 * order and returning after the first block marked. Nothing is marked when the list is empty,
	 * when no candidate fits, or for modle outside 1 to 6. The listener is not notified here.
	 */
	public void autoSelect(int modle)
	{
		if(this.selectedSeats == null || this.selectedSeats.size() == 0)
		{
			return;
		}
		// Mode 1 takes the first candidate as it is, without checking its neighbours; with
		// addByPriority ordering this has the lowest priority value.
		if(modle == 1)
		{
			Seat seat = this.selectedSeats.get(0);
			DebugLog.logDebug("getLeftSeat", "status:" + seat.getStatus());
			markSelected(seat);
			return;
		}
		// try blocks of free seats around each candidate, preferring the side with the lower priority sum
		for(Iterator<Seat> it = this.selectedSeats.iterator(); it.hasNext();)
		{
			Seat now = it.next();
			Seat left = findLeftSeat(now);
			Seat right = findRightSeat(now);
			if(modle == 2)
			{
				if(left != null)
				{
					if(right != null)
					{
						// Ties go to the left pair. Example: left priority 4 and right priority 4
						// marks left and now.
						if(left.getPriority() <= right.getPriority())
						{
							markSelected(left);
							markSelected(now);
						} else
						{
							markSelected(now);
							markSelected(right);
						}
					} else
					{
						markSelected(left);
						markSelected(now);
					}
					return;
				}
				// No free left neighbour: use the right one if free, else try the next candidate.
				if(right == null)
				{
					continue;
				}
				markSelected(now);
				markSelected(right);
				return;
			}
			// With both neighbours free, mode 3 centres the block on the candidate before looking
			// two seats out.
			if(modle == 3 && left != null && right != null)
			{
				markSelected(left);
				markSelected(now);
				markSelected(right);
				return;
			}
			// findLeftSeat and findRightSeat return null for a null argument, so these chains work
			// even when left or right is null.
			Seat leftleft = findLeftSeat(left);
			Seat rightright = findRightSeat(right);
			if(modle == 3)
			{
				if(left != null && leftleft != null)
				{
					if(right != null && rightright != null)
					{
						// Ties go left. Example: left 2 + leftleft 3 = 5 against right 1 +
						// rightright 6 = 7 picks the left block.
						if(left.getPriority() + leftleft.getPriority() <= right.getPriority() + rightright.getPriority())
						{
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
						} else
						{
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
						}
					} else
					{
						markSelected(leftleft);
						markSelected(left);
						markSelected(now);
					}
					return;
				}
				if(right == null || rightright == null)
				{
					continue;
				}
				markSelected(now);
				markSelected(right);
				markSelected(rightright);
				return;
			}
			// First tries blocks with seats on both sides of the candidate; the checks after the
			// far seats are found place three seats on one side.
			if(modle == 4)
			{
				if(left != null && leftleft != null && right != null)
				{
					if(right != null && rightright != null && left != null)
					{
						// left and right appear on both sides, so this reduces to leftleft <=
						// rightright. Example: leftleft 2 and rightright 5 keeps the block that
						// extends left.
						if(left.getPriority() + leftleft.getPriority() + right.getPriority() <= right.getPriority() + rightright.getPriority() + left.getPriority())
						{
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
							markSelected(right);
						} else
						{
							markSelected(left);
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
						}
					} else
					{
						markSelected(leftleft);
						markSelected(left);
						markSelected(now);
						markSelected(right);
					}
					return;
				}
				if(right != null && rightright != null && left != null)
				{
					markSelected(left);
					markSelected(now);
					markSelected(right);
					markSelected(rightright);
					return;
				}
			}
			// Seats three, four and five columns out on each side; each is null from the first
			// blocker outward.
			Seat far_left = findLeftSeat(leftleft);
			Seat far_right = findRightSeat(rightright);
			Seat far_far_left = findLeftSeat(far_left);
			Seat far_far_right = findRightSeat(far_right);
			Seat far_far_far_left = findLeftSeat(far_far_left);
			Seat far_far_far_right = findRightSeat(far_far_right);
			if(modle == 4)
			{
				if(left != null && leftleft != null && far_left != null)
				{
					if(right != null && rightright != null && far_right != null)
					{
						if(left.getPriority() + leftleft.getPriority() + far_left.getPriority() <= right.getPriority() + rightright.getPriority() + far_right.getPriority())
						{
							markSelected(far_left);
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
						} else
						{
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
							markSelected(far_right);
						}
					} else
					{
						markSelected(far_left);
						markSelected(leftleft);
						markSelected(left);
						markSelected(now);
					}
					return;
				}
				if(right == null || rightright == null || far_right == null)
				{
					continue;
				}
				markSelected(now);
				markSelected(right);
				markSelected(rightright);
				markSelected(far_right);
				return;
			}
			// Mode 5 tries three shapes in turn: centred with two each side, three plus one, then
			// four on one side; it moves to the next candidate only after the last shape fails.
			if(modle == 5)
			{
				if(left != null && leftleft != null && right != null && rightright != null)
				{
					markSelected(leftleft);
					markSelected(left);
					markSelected(now);
					markSelected(right);
					markSelected(rightright);
					return;
				}
			}
			if(modle == 5)
			{
				if(left != null && leftleft != null && far_left != null && right != null)
				{
					if(right != null && rightright != null && far_right != null && left != null)
					{
						// Shared left and right terms cancel, so this compares leftleft + far_left
						// with rightright + far_right.
						if(left.getPriority() + leftleft.getPriority() + far_left.getPriority() + right.getPriority() <= right.getPriority() + rightright.getPriority() + far_right.getPriority() + left.getPriority())
						{
							markSelected(far_left);
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
							markSelected(right);
						} else
						{
							markSelected(left);
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
							markSelected(far_right);
						}
					} else
					{
						markSelected(far_left);
						markSelected(leftleft);
						markSelected(left);
						markSelected(now);
						markSelected(right);
					}
					return;
				}
				if(right != null && rightright != null && far_right != null && left != null)
				{
					markSelected(left);
					markSelected(now);
					markSelected(right);
					markSelected(rightright);
					markSelected(far_right);
					return;
				}
			}
			if(modle == 5)
			{
				if(left != null && leftleft != null && far_left != null && far_far_left != null)
				{
					if(right != null && rightright != null && far_right != null && far_far_right != null)
					{
						if(left.getPriority() + leftleft.getPriority() + far_left.getPriority() + far_far_left.getPriority() <= right.getPriority() + rightright.getPriority() + far_right.getPriority() + far_far_right.getPriority())
						{
							markSelected(far_far_left);
							markSelected(far_left);
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
						} else
						{
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
							markSelected(far_right);
							markSelected(far_far_right);
						}
					} else
					{
						markSelected(far_far_left);
						markSelected(far_left);
						markSelected(leftleft);
						markSelected(left);
						markSelected(now);
					}
					return;
				}
				if(right == null || rightright == null || far_right == null || far_far_right == null)
				{
					continue;
				}
				markSelected(now);
				markSelected(right);
				markSelected(rightright);
				markSelected(far_right);
				markSelected(far_far_right);
				return;
			}
			// Mode 6 follows the same order as mode 5: three plus two either way, then four plus
			// one, then five on one side. If none fits, the loop goes on to the next candidate.
			if(modle == 6)
			{
				if(left != null && leftleft != null && far_left != null && right != null && rightright != null)
				{
					if(right != null && rightright != null && far_right != null && left != null && leftleft != null)
					{
						// Reduces to far_left <= far_right after the shared terms cancel.
						if(left.getPriority() + leftleft.getPriority() + far_left.getPriority() + right.getPriority() + rightright.getPriority() <= right.getPriority() + rightright.getPriority() + far_right.getPriority() + left.getPriority() + leftleft.getPriority())
						{
							markSelected(far_left);
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
						} else
						{
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
							markSelected(far_right);
						}
					} else
					{
						markSelected(far_left);
						markSelected(leftleft);
						markSelected(left);
						markSelected(now);
						markSelected(right);
						markSelected(rightright);
					}
					return;
				}
				if(right != null && rightright != null && far_right != null && left != null && leftleft != null)
				{
					markSelected(leftleft);
					markSelected(left);
					markSelected(now);
					markSelected(right);
					markSelected(rightright);
					markSelected(far_right);
					return;
				}
			}
			if(modle == 6)
			{
				if(left != null && leftleft != null && far_left != null && far_far_left != null && right != null)
				{
					if(right != null && rightright != null && far_right != null && far_far_right != null && left != null)
					{
						// Reduces to leftleft + far_left + far_far_left <= rightright + far_right
						// + far_far_right.
						if(left.getPriority() + leftleft.getPriority() + far_left.getPriority() + far_far_left.getPriority() + right.getPriority() <= right.getPriority() + rightright.getPriority() + far_right.getPriority() + far_far_right.getPriority() + left.getPriority())
						{
							markSelected(far_far_left);
							markSelected(far_left);
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
							markSelected(right);
						} else
						{
							markSelected(left);
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
							markSelected(far_right);
							markSelected(far_far_right);
						}
					} else
					{
						markSelected(far_far_left);
						markSelected(far_left);
						markSelected(leftleft);
						markSelected(left);
						markSelected(now);
						markSelected(right);
					}
					return;
				}
				if(right != null && rightright != null && far_right != null && far_far_right != null && left != null)
				{
					markSelected(left);
					markSelected(now);
					markSelected(right);
					markSelected(rightright);
					markSelected(far_right);
					markSelected(far_far_right);
					return;
				}
			}
			if(modle == 6)
			{
				if(left != null && leftleft != null && far_left != null && far_far_left != null && far_far_far_left != null)
				{
					if(right != null && rightright != null && far_right != null && far_far_right != null && far_far_far_right != null)
					{
						if(left.getPriority() + leftleft.getPriority() + far_left.getPriority() + far_far_left.getPriority() + far_far_far_left.getPriority() <= right.getPriority() + rightright.getPriority() + far_right.getPriority() + far_far_right.getPriority() + far_far_far_right.getPriority())
						{
							markSelected(far_far_far_left);
							markSelected(far_far_left);
							markSelected(far_left);
							markSelected(leftleft);
							markSelected(left);
							markSelected(now);
						} else
						{
							markSelected(now);
							markSelected(right);
							markSelected(rightright);
							markSelected(far_right);
							markSelected(far_far_right);
							markSelected(far_far_far_right);
						}
					} else
					{
						markSelected(far_far_far_left);
						markSelected(far_far_left);
						markSelected(far_left);
						markSelected(leftleft);
						markSelected(left);
						markSelected(now);
					}
					return;
				}
				if(right != null && rightright != null && far_right != null && far_far_right != null && far_far_far_right != null)
				{
					markSelected(now);
					markSelected(right);
					markSelected(rightright);
					markSelected(far_right);
					markSelected(far_far_right);
					markSelected(far_far_far_right);
					return;
				}
			}
		}
	}

	/**
	 * When the current choice fails isSeatLayoutValid on the selector held by seatMap, shifts it
	 * one seat: adds the free seat right of the last listed seat, drops the first listed seat,
	 * then rechecks and shifts at most once more. It stops when no free seat lies to the right. An
	 * empty choice passes the check, so the index lookups are reached only with at least one seat.
	 */
	public void fillSingleGaps()
	{
		if(!this.seatMap.seatSelector.isSeatLayoutValid())
		{
			Seat next = findRightSeat(this.seatMap.selectedSeats.get(this.seatMap.selectedSeats.size() - 1));
			if(next == null)
			{
				return;
			}
			markSelected(next);
			// The new seat is added before the removal, so the list is not empty here and index 0
			// is still the earliest listed seat.
			removeSeat(this.seatMap.selectedSeats.get(0));
			if(!this.seatMap.seatSelector.isSeatLayoutValid())
			{
				next = findRightSeat(this.seatMap.selectedSeats.get(this.seatMap.selectedSeats.size() - 1));
				if(next == null)
				{
					return;
				}
				markSelected(next);
				removeSeat(this.seatMap.selectedSeats.get(0));
			}
		}
	}

	/**
	 * Clears the candidate list and relation map, creating them on first use and otherwise
	 * emptying the same instances.
	 */
	public void reset()
	{
		if(this.selectedSeats == null)
		{
			this.selectedSeats = new ArrayList();
		} else
		{
			this.selectedSeats.clear();
		}
		if(this.relatedSeatsByRelation == null)
		{
			this.relatedSeatsByRelation = new HashMap();
		} else
		{
			this.relatedSeatsByRelation.clear();
		}
	}

	/**
	 * True when every group from groupSeatsByRow passes isRowGroupValid, including an empty
	 * choice; returns false at the first failing group.
	 */
	public boolean isSeatLayoutValid()
	{
		ArrayList<ArrayList<Seat>> groups = groupSeatsByRow();
		Iterator<ArrayList<Seat>> it = groups.iterator();
		for(ArrayList<Seat> g = null; it.hasNext();)
		{
			g = it.next();
			if(!isRowGroupValid(g))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Keeps the map reference for all later lookups and starts with empty collections and loaded
	 * set to false.
	 */
	public SeatSelector(SeatMapParams para)
	{
		this.seatMap = para;
		this.loaded = false;
		reset();
	}

	/**
	 * Finds the partner of a paired seat: the right neighbour is checked first, then the left, and
	 * a neighbour counts only when its type is "3" and its relation value equals this seat's.
	 * Returns the index into seatMap.seats or -1. Example: row 1, column 4 with 8 columns checks
	 * index 13, then 11.
	 */
	public int findRelationSeatIndex(Seat seat)
	{
		int row = CommonUtil.parseIntSafe(seat.getOrdinate_vertical());
		int col = CommonUtil.parseIntSafe(seat.getOrdinate_horizontal());
		int col_count = this.seatMap.columnCount;
		Seat st;
		int col_left;
		int index;
		int col_right;
		if((col_right = col + 1) < col_count)
		{
			index = row * col_count + col_right;
			st = this.seatMap.seats[index];
			if(st != null)
			{
				if((st.getType()).equals("3"))
				{
					if(st.getRelation_sit().equals(seat.getRelation_sit()))
					{
						return index;
					}
				}
			}
			// Logged whenever the right-side check does not return, including a neighbour that
			// does not match.
			DebugLog.logDebug("getRelation_sitIndex", "right x:" + col + " y:" + row);
		}
		if((col_left = col - 1) >= 0)
		{
			index = row * this.seatMap.columnCount + col_left;
			st = this.seatMap.seats[index];
			if(st != null)
			{
				if(st.getType().equals("3"))
				{
					if(st.getRelation_sit().equals(seat.getRelation_sit()))
					{
						return index;
					}
				}
			}
			DebugLog.logDebug("getRelation_sitIndex", "left x:" + col + " y:" + row);
		}
		return -1;
	}

	/**
	 * Handles a tap. A seat with status 0 is added when the count fits, with its partner for type
	 * 3 or with the seats listed under its relation value for type 5; status 10 or 11 removes the
	 * same set. Each change reports state 0, and any other status does nothing.
	 */
	public void toggleSeat(Seat selectedSeat)
	{
		boolean mustSelect = true;
		ArrayList related;
		int status = CommonUtil.parseIntSafe(selectedSeat.getStatus());
		int type = CommonUtil.parseIntSafe(selectedSeat.getType());
		int selectSeatSize = this.seatMap.selectedSeats.size();
		Log.e("selectSeatSize", selectSeatSize + "");
		if(status == 0)
		{
			if(type == 5)
			{
				related = this.relatedSeatsByRelation.get(selectedSeat.getRelation_sit());
				// A positive promoLimit is a hard cap reported as state 3. Otherwise exceeding
				// maxSeats is reported as state 2. Example: 3 chosen, cap 4, a type 3 seat
				// gives 3 + 2 = 5, so state 3.
				if(SeatMapParams.promoLimit > 0)
				{
					if(selectSeatSize + related.size() > SeatMapParams.promoLimit)
					{
						this.seatMap.listener.onSelectState(3);
						return;
					}
				}
				else
				{
					// The limit is the static SeatMapParams.maxSeats. The test is strictly
					// greater, so 4 chosen, maxSeats 5 and a single seat gives 5, which passes.
					if(selectSeatSize + related.size() > SeatMapParams.maxSeats)
					{
						mustSelect = false;
					}
					else
					{
						mustSelect = true;
					}
				}
			}
			else if(type == 3)
			{
				if(SeatMapParams.promoLimit > 0)
				{
					// A type 3 seat counts as two here even when findRelationSeatIndex later finds
					// no partner.
					if(selectSeatSize + 2 > SeatMapParams.promoLimit)
					{
						this.seatMap.listener.onSelectState(3);
						return;
					}
				}
				else
				{
					if(selectSeatSize + 2 > SeatMapParams.maxSeats)
					{
						mustSelect = false;
					}
					else
					{
						mustSelect = true;
					}
				}
			}
			else
			{
				if(SeatMapParams.promoLimit > 0)
				{
					if(selectSeatSize + 1 > SeatMapParams.promoLimit)
					{
						this.seatMap.listener.onSelectState(3);
						return;
					}
				}
				else
				{
					if(selectSeatSize + 1 > SeatMapParams.maxSeats)
					{
						mustSelect = false;
					}
					else
					{
						mustSelect = true;
					}
				}
			}
			if(mustSelect)
			{
				if(type == 5)
				{
					related = this.relatedSeatsByRelation.get(selectedSeat.getRelation_sit());

					int index;
					Seat st;

					for(int i = 0; i < related.size(); i++)
					{
						// Entries are Integer indexes into seatMap.seats, unboxed here.
						index = (int)((Integer)related.get(i)).intValue();
						st = this.seatMap.seats[index];
						markPending(st);
					}
					notifyChanged();
				}
				else
				{
					if(type == 3)
					{
						markPending(selectedSeat);
						int relationSeatIndex = findRelationSeatIndex(selectedSeat);
						// Without a matching neighbour only the tapped seat is added.
						if(relationSeatIndex != -1)
						{
							markPending(this.seatMap.seats[relationSeatIndex]);
						}
						notifyChanged();
					}
					else
					{
						markPending(selectedSeat);
						notifyChanged();
					}
				}
			}
			else
			{
				this.seatMap.listener.onSelectState(2);
			}
		}
		else if(status == 10 || status == 11)
		{
			// Both statuses lead here, so seats picked by autoSelect are removed the same way as
			// tapped ones.
			if(type == 5)
			{
				related = this.relatedSeatsByRelation.get(selectedSeat.getRelation_sit());
				for(int i = 0; i < related.size(); i++)
				{
					int index = (int)((Integer)related.get(i)).intValue();
					Seat st = this.seatMap.seats[index];
					removeSeat(st);
				}
				notifyChanged();
			}
			else
			{
				if(type == 3)
				{
					removeSeat(selectedSeat);
					// The partner is searched after removal; findRelationSeatIndex reads only the
					// grid, so the removal does not change the lookup.
					int relationSeatIndex = findRelationSeatIndex(selectedSeat);
					if(relationSeatIndex != -1)
					{
						removeSeat(this.seatMap.seats[relationSeatIndex]);
					}
				}
				else
				{
					removeSeat(selectedSeat);
				}
				notifyChanged();
			}
		}
	}

	/**
	 * Used by toggleSeat: writes status "10" and appends to seatMap.selectedSeats; that status
	 * makes a second tap on the seat take the removal branch of toggleSeat.
	 */
	public void markPending(Seat seat)
	{
		seat.setStatus("10");
		this.seatMap.selectedSeats.add(seat);
		Log.e("add====", "aaaaaaaaaa");
	}
}
