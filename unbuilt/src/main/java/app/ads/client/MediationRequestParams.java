/*
 * Carries the targeting fields of one ad request and exposes them through the
 * mediation.RequestParams getters. The constructor stores most arguments as given but rebuilds the
 * keyword list. Entries that start with "custom:" are parsed into boolean customTargeting values
 * and left out of keywordList, while other entries are copied in their original order. The
 * keywords set is kept as passed, separate from the filtered list.
 */
package app.ads.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Parameters of an ad request as handed to a mediation adapter.
 */

public final class MediationRequestParams implements mediation.RequestParams
{
	/** The user's birthday. */
    public final Date birthday;

    public final int gender;

    /**
     * A new list holding only the entries that do not start with "custom:". It is empty, and never
     * null, when the constructor's list is null.
     */
    public final ArrayList keywordList;

    public final int ageRestriction;

    public final boolean childDirected;
	
	public final Set keywords;
	
	public final LocationInfo location;

    public final boolean testRequest;

    /**
     * Custom keys mapped to Boolean.TRUE or Boolean.FALSE. A later entry with the same key
     * overwrites an earlier one, so "custom:x:true" followed by "custom:x:false" leaves x mapped
     * to FALSE.
     */
    public final HashMap customTargeting = new HashMap();
	
	public MediationRequestParams(Date birthday, int gender, HashSet keywords, boolean childDirected, int ageRestriction, LocationInfo location, ArrayList keywordList, boolean testRequest)
	{
		this.birthday = birthday;
		this.gender = gender;
		this.keywords = keywords;
		this.childDirected = childDirected;
        this.ageRestriction = ageRestriction;
		this.location = location;
        this.testRequest = testRequest;
		this.keywordList = new ArrayList();

        if (keywordList != null)
        {
            Iterator iterator = keywordList.iterator();

            while (iterator.hasNext())
            {
                // Every element must be a non-null String. Another type fails this cast, and null
                // fails at startsWith.
                String s = (String) iterator.next();

                // Entries of the form "custom:<key>:true|false" become boolean targeting values.
                if (s.startsWith("custom:"))
                {
                    // The limit of 3 keeps later colons inside the value. "custom:a:b:true" gives
                    // key "a" and value "b:true", which matches neither literal and is dropped.
                    // "custom:flag" splits into 2 parts and is dropped too.
                    String[] args = s.split(":", 3);

                    if (args.length == 3)
                    {
                        // The match is case-sensitive, so a value such as "TRUE" or "yes" leaves
                        // the entry out of both collections.
                        if ("true".equals(args[2]))
                        {
                            customTargeting.put(args[1], Boolean.TRUE);
                        }
                        else if ("false".equals(args[2]))
                        {
                            customTargeting.put(args[1], Boolean.FALSE);
                        }
                    }
                }
                else
                {
                    this.keywordList.add(s);
                }
            }
        }
	}

	@Override
	public final boolean isTestRequest()
    {
		return testRequest;
	}

	@Override
	public final Date getBirthday()
    {
		return birthday;
	}

	@Override
	public final boolean isChildDirected()
    {
		return childDirected;
	}

	@Override
	public final Set getKeywords()
    {
		return keywords;
	}

	@Override
	public final int getGender()
    {
		return gender;
	}

	@Override
    public final int getAgeRestriction()
	{
        return ageRestriction;
	}
}
