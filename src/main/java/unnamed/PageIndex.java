/*
 * Plain data model: a PageIndex holds two lists of Container, each Container a list of Group2, and
 * each Group2 a list of Metrics plus string labels. Lombok generates accessors, equals, hashCode
 * and toString, so equality compares nested lists element by element.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class PageIndex {

	/**
	 * Static, so Lombok's equals, hashCode and toString leave the version numbers out.
	 */
	public static final int VERSION_MAJOR = 5;
	public static final int VERSION_MINOR = 2;
	@Setter
	@Getter
	private ArrayList<Container> pages;
	private ArrayList<Container> entries;
	/**
	 * Public field without accessors, yet still compared in equals and hashCode.
	 */
	public int intervalMinutes;

	@EqualsAndHashCode
	@ToString
	public static class Metrics {
		@Setter
		@Getter
		private int count;
		@Setter
		@Getter
		private int offset;
		@Setter
		@Getter
		private double ratio;
		@Setter
		@Getter
		private int limit;
	}

	@EqualsAndHashCode
	@ToString
	public static final class Group2 {
		@Setter
		@Getter
		private int total;
		@Setter
		@Getter
		private int index;
		@Setter
		@Getter
		private int flags;
		@Setter
		@Getter
		private ArrayList<Metrics> metrics;
		@Setter
		@Getter
		private List<String> labels;
	}

	@EqualsAndHashCode
	@ToString
	public static final class Container {
		@Setter
		@Getter
		private ArrayList<Group2> groups;
		@Setter
		@Getter
		private String title;
		@Setter
		@Getter
		private int revision;
		@Setter
		@Getter
		private String author;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through getEntries.
	 */
	public void setEntries(final ArrayList<Container> entries) {
		this.entries = entries;
	}

	public ArrayList<Container> getEntries() {
		return this.entries;
	}
}
