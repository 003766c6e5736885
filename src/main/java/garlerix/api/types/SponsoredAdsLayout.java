/*
 * Plain holder of five Integer layout settings for sponsored ads: a maximum count, a start
 * position, a random-display setting, a sequence count and a gap count. Each field is set through
 * the all-fields constructor or its own setter. Every field is a boxed Integer, so a value left
 * unset reads back as null, and unboxing it into an int throws NullPointerException.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class SponsoredAdsLayout extends ApiPropertyBase implements Serializable
{
	Integer	max_count;
	Integer	start_position;
	/**
	 * Kept as an Integer rather than a boolean; this class places no limit on which numbers it
	 * holds.
	 */
	Integer	show_random;
	Integer	sequence_count;
	Integer	gap_count;

	/* Class Constructors */
	public SponsoredAdsLayout()
	{
		super();
	}

	public SponsoredAdsLayout(Integer max_count, Integer start_position, Integer show_random, Integer sequence_count,
							  Integer gap_count)
	{
		this.max_count = max_count;
		this.start_position = start_position;
		this.show_random = show_random;
		this.sequence_count = sequence_count;
		this.gap_count = gap_count;
	};

	/* Accessor interfaces for max_count */
	public Integer getMaxCount()
	{
		return this.max_count;
	}

	public void setMaxCount(Integer max_count)
	{
		this.max_count = max_count;
	}

	/* Accessor interfaces for start_position */
	public Integer getStartPosition()
	{
		return this.start_position;
	}

	public void setStartPosition(Integer start_position)
	{
		this.start_position = start_position;
	}

	/* Accessor interfaces for show_random */
	public Integer getShowRandom()
	{
		return this.show_random;
	}

	public void setShowRandom(Integer show_random)
	{
		this.show_random = show_random;
	}

	/* Accessor interfaces for sequence_count */
	public Integer getSequenceCount()
	{
		return this.sequence_count;
	}

	public void setSequenceCount(Integer sequence_count)
	{
		this.sequence_count = sequence_count;
	}

	/* Accessor interfaces for gap_count */
	public Integer getGapCount()
	{
		return this.gap_count;
	}

	public void setGapCount(Integer gap_count)
	{
		this.gap_count = gap_count;
	}
}
