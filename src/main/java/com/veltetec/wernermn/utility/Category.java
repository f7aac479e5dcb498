/*
 * Plain holder for one node of a category tree: its tree id, level, code and CategoryName, plus
 * its parent's code and tree id. All fields are public and are set by the constructor, and
 * CustomComparator orders these objects by CategoryName.
 */
package com.veltetec.wernermn.utility;

public class Category
{
	public static final String CATEGORY_LEVEL = "CATEGORY_LEVEL";
	public static final String CATEGORY_CODE = "CATEGORY_CODE";
	public int taxonomyTreeId;
	public int categoryLevel;
	public String categoryCode;
	public String CategoryName;
	public String parentCategoryCode;
	public int parentTaxonomyTreeId;
	public static final String PARENT_CATEGORY = "PARENT_CATEGORY";
	
	public Category(int taxonomyTreeId, int categoryLevel, String categoryCode, String CategoryName, String parentCategoryCode, int parentTaxonomyTreeId)
	{
		this.taxonomyTreeId = taxonomyTreeId;
		this.categoryLevel = categoryLevel;
		this.categoryCode = categoryCode;
		this.CategoryName = CategoryName;
		this.parentCategoryCode = parentCategoryCode;
		this.parentTaxonomyTreeId = parentTaxonomyTreeId;
	}
}
