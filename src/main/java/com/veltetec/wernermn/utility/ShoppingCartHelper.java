/*
 * Keeps the app's catalog, cart, filter and user state in static fields, and fills them from a
 * remote store service that answers with JSON fetched through JSONParser.getJSONFromUrl. Each
 * fetch method builds a query URL from registeredUser or webUser, selectedShippingDetail and the
 * branch ids, parses the reply, and both returns its result and stores it in static fields that
 * other screens read later. Call order matters: getWebUserAuthenticationResponse must run first to
 * set webUser, registeredUser and sessionId; getValidateFromServer may then replace
 * registeredUser; selectedShippingDetail must be set and getHomeTeritory run before catalog and
 * cart calls, because product availability is matched against shipBranchId. Most failures are
 * printed and swallowed, so callers see empty lists, null strings or earlier state rather than
 * exceptions.
 */
package com.veltetec.wernermn.utility;

import android.content.res.Resources;

import com.veltetec.wernermn.SecondaryLayout.AttrFilterActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ShoppingCartHelper {

		public static final String PRODUCT_TITLE = "PRODUCT_TITLE";
		public static final String IS_FOR					= "IS_FOR";
		public static final String PRODUCT_INDEX           = "PRODUCT_INDEX";

		/**
		 * Prefix for relative product image names, so a reply imageName of "pump.jpg" becomes
		 * imageUrl + "pump.jpg"; absolute http or https names are used unchanged.
		 */
		public static String imageUrl=("http://catalog.shop.example/PRODUCTIMAGES/120X120px/");
		/**
		 * Base of every service request; each method appends an endpoint name and its query string
		 * to it.
		 */
		public static  String mainUrl=("https://catalog.shop.example/Store/");

		/**
		 * Keyword echoed back by the last search reply, stored from element 2 of its productList.
		 */
		public static String SearchKey;
		/**
		 * Guest account built by getWebUserAuthenticationResponse; the guest branches of the cart
		 * URLs read their ids from it.
		 */
		public static User webUser;
		/**
		 * Account used by almost every URL builder, so it must be non-null before any fetch; it
		 * starts as a copy of the guest data and getValidateFromServer replaces it on login.
		 */
		public static User registeredUser;
		/**
		 * Chosen ship-to address, read by the taxonomy, search, approve, order history and home
		 * territory URLs; nothing in this class assigns it, so it must be set before those calls.
		 */
		public static ShippingAddress selectedShippingDetail;

		/**
		 * Cart item count as text, updated by login, getAddToCart, getCartDisplay and
		 * getCartCount; it keeps its last value when a request fails.
		 */
		public static  String cartQty = "0";
		/**
		 * Products in the cart, rebuilt from scratch by each getCartDisplay call.
		 */
		public static List<Product> cartItems = null;
		public static List<ShippingAddress> shipmentDetails = null;
		/**
		 * Category code of the product listing being paged; set from element 2 of a taxonomy
		 * productList reply and sent again when getChildLevelCategories is called with pageNum >
		 * 0.
		 */
		public static String categoryCode;
		/**
		 * Category code and next level recorded when a taxonomy reply returns subcategories; the
		 * level is stored as text, for example parent level 2 gives "3".
		 */
		public static String afterLoginCategoryCode = "";
		public static String afterLoginCategoryLevel = "";
		/**
		 * Level of the product listing being paged, set from element 3 of a taxonomy productList
		 * reply and reused for later pages.
		 */
		public static int curentCategoryLevel;
		/**
		 * Page count from the last taxonomy or search reply (the noOfPage value).
		 */
		public static int noOfPages;
		/**
		 * Saved product groups from getMyGroups, stored as Category objects.
		 */
		public static ArrayList<Category> data = null;
		/**
		 * Raw applied-filter array from the last taxonomy or search reply; null when the reply had
		 * none.
		 */
		public static JSONArray filteredList;
		public static String attrFilterList;
		/**
		 * Approving agents filled by getCartDisplay from the cart reply's agentUserList.
		 */
		public static List<AgentListModel> agentList = null;
		/**
		 * Approval sender id from element 4 of the cart reply; getApproveCart sends it back, so
		 * getCartDisplay must run first.
		 */
		public static String senderApprove;
		public static List<TradeToolsModel> tradeToolsList = null;
		/**
		 * Branch whose availability is shown on products; every product parser takes the
		 * branchAvail entry whose branchId equals this value. Set by getHomeTeritory.
		 */
		public static String shipBranchId;
		/**
		 * Home branch from getHomeTeritory, passed on by getOrderHistory.
		 */
		public static String homeBranchId;
		/**
		 * 1 when the last promotions fetch returned no items or any step failed, otherwise 0.
		 */
		public static int promotionsError = 0;

		/**
		 * Products from the last taxonomy, search or promotions fetch; each of those calls
		 * replaces it.
		 */
		public static List<Product> catalogList;
		/**
		 * Products handed to list screens; rebuilt by getCategory, getSearchDetailsCatalog and
		 * getCatalog.
		 */
		public static List<Product> categoryItems;
		/**
		 * Cache of every category seen so far: filled once by getCategory, extended by
		 * getChildLevelCategories, and cleared only by getFreshData.
		 */
		private static List<Category> categoryList;
		/**
		 * Categories selected by the last getCategory call.
		 */
		private static List<Category> currentCategory;
		/**
		 * Children found by the last getChildLevelCategories or getChildCategory call.
		 */
		private static List<Category> childCategory;

		/**
		 * Applied filters keyed by attrNameEncoded; each value maps "attrValue" and
		 * "attrValueEncoded" to a one-element list.
		 */
		public static HashMap<String,HashMap<String,ArrayList<String>>> appliedFiltersData;
		/**
		 * Applied filter group names in reply order; it can repeat a name that the map above holds
		 * only once.
		 */
		public static ArrayList<String> appliedFilterGroupNames;

		/**
		 * Available filters keyed by group name; each value maps "attrValue" and
		 * "attrValueEncoded" to parallel lists, so index i in one matches index i in the other.
		 */
		public static HashMap<String,HashMap<String,ArrayList<String>>> availableFiltersData;
		/**
		 * Available filter group names in the order the reply listed them.
		 */
		public static ArrayList<String> availableFilterGroupNames;

		/**
		 * One available-filter map is appended per taxonomy or search reply, and one
		 * applied-filter map per reply that had applied filters; nothing in this class ever clears
		 * these lists.
		 */
		public static ArrayList<HashMap<String,HashMap<String,ArrayList<String>>>> attrGroupArray = new ArrayList<>();
		public static ArrayList<HashMap<String,HashMap<String,ArrayList<String>>>> filterGroupArray = new ArrayList<>();

		/**
		 * Group-name lists appended in step with the two lists above, one entry per reply.
		 */
		public static ArrayList<ArrayList<String>> appliedFilterGroupNamesArrayList = new ArrayList<>();
		public static ArrayList<ArrayList<String>> availableFilterGroupNamesArrayList = new ArrayList<>();

		/**
		 * True when the last guest login reply could not be parsed as expected.
		 */
		public static boolean WebUserAuthenticationResponseException = false;

		/**
		 * True after a search fetch and false after a taxonomy fetch, so callers can tell which
		 * source filled catalogList.
		 */
		public static boolean searchOrCategory;

		/**
		 * Items of the last saved product group fetched by getMyProductGroupItems.
		 */
		public static ArrayList<Product> myProductListdata = null;
		/**
		 * Millisecond timestamp taken at guest login; sent as the unique key in the login URL and
		 * stored in the User objects built here.
		 */
		public static long sessionId;

		/*************************************************************************************************
		 * Method Name : getCategory
		 *************************************************************************************************/
		public static List<Category> getCategory(Resources res, final int level, final String parent) {

			System.out.println("-------------------Inside The getCategory Method---------------------");

			// Every call starts new result lists; categoryItems is emptied here and not filled by
			// this method.
			currentCategory = new Vector<Category>();
			categoryItems = new Vector<Product>();
			// The top-level list is fetched only once and then served from the cache; if that
			// fetch fails the cache stays empty and is not retried until getFreshData sets it to
			// null.
			if (categoryList == null) {
				categoryList = new Vector<Category>();
				// Needs registeredUser to be non-null; a null user throws a NullPointerException
				// out of this method, since the URL is built outside the try.
				String url = mainUrl+"GetCategory.slt?userSubsetId="
			            	+registeredUser.getUserSubsetId()+"&generalCatalog="
			            	+registeredUser.getGeneralCatalog();


				System.out.println("GetCategory URl-----"+url);
				try {
					JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));
					// A reply without "list" leaves the cache empty, so the filter below returns
					// an empty list.
					if (jsonObject.opt("list")!= null) {
						JSONArray jArray = jsonObject.getJSONArray("list");
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject c = jArray.getJSONObject(i);
							// Top-level entries are stored as level 1 with an empty parent code.
							categoryList.add(new Category(0,1, c.optString("classificationCode"), c.optString("classificationName"),"", 0));
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					 e.printStackTrace();
				}
			}

			// When parent is given, categories match on parent code (case-insensitive) and the
			// level argument is ignored; when parent is null they match on level instead. For
			// example getCategory(res, 1, null) returns every cached level-1 entry, and
			// getCategory(res, 0, "") also returns the top-level entries, because their parent
			// code is "".
			for (int i = 0; i < categoryList.size(); i++) {
				if (parent != null) {
					if (parent.equalsIgnoreCase(categoryList.get(i).parentCategoryCode)) {
						currentCategory.add(categoryList.get(i));
					}
				} else {
					if (categoryList.get(i).categoryLevel == level) {
						currentCategory.add(categoryList.get(i));
					}
				}
			}

			System.out.println("-------------------------End Of getCategory Method-------------------");

			return currentCategory;
		}

		public static List<Category> getChildLevelCategories(final Category parentCategory, Resources res, int pageNum) {
			System.out.println("-------------------Inside The getChildLevelCategories Method---------------------");
			// Marks the catalog as filled from category browsing; getSearchDetailsCatalog sets the
			// flag back to true.
			searchOrCategory=false;
			childCategory = new ArrayList<Category>();
			// Products are rebuilt on every call, so a reply with subcategories leaves catalogList
			// empty.
			catalogList = new Vector<Product>();
			            // Position given to each product; it advances for entries skipped by the
			            // part-number test but not for entries that threw while being parsed.
			            int arrayIndex = 0;
			            JSONArray jArray;

			try{


			            	String attrFilterList=null;


			            	// Selected filter values are joined with "||": one value is used as it
			            	// is, several become for example "a||b||c" with null entries skipped,
			            	// and an empty list leaves the result null.
			            	if(AttrFilterActivity.attributes.size()==1){
								 attrFilterList=AttrFilterActivity.attributes.get(0);
							}else{

								for(int i=0; i<AttrFilterActivity.attributes.size();i++) {
									if(i==0){
										attrFilterList="";
									}

									if(i!=AttrFilterActivity.attributes.size()-1) {

										if (AttrFilterActivity.attributes.get(i) != null){
											attrFilterList = attrFilterList + AttrFilterActivity.attributes.get(i) + "||";}

									}else {
										if(AttrFilterActivity.attributes.get(i)!=null)
											attrFilterList=attrFilterList+AttrFilterActivity.attributes.get(i);

									}

								}

							}
			            	if(attrFilterList!=null)
							{
								// Uses the one-argument URLEncoder.encode, which encodes with the
								// platform default charset; "||" becomes "%7C%7C".
								attrFilterList=URLEncoder.encode(attrFilterList);
							}
							String url;
							// pageNum > 0 fetches another page of the current listing using the
							// stored categoryCode and curentCategoryLevel; pageNum 0 or below
							// opens parentCategory itself, sending its code and level and uniqueId
							// but no pageNo.
							if(pageNum>0){
			            	// The guest account (username key "web", any case) sends its
			            	// generalCatalog value; every other account sends generalCatalog=0.
			            	if(ShoppingCartHelper.registeredUser.getUSERNAME_KEY().equalsIgnoreCase("web"))
			            	{
			            		url = mainUrl+"TaxonomyPage.slt?userSubsetId="
						            	+registeredUser.getUserSubsetId()+"&generalCatalog="
						            	+registeredUser.getGeneralCatalog()
						            	+"&entityId="+registeredUser.getBillingEntityId()
						            	+"&useridkey="+registeredUser.getUSERID_KEY()
						            	+"&codeId="+categoryCode
						            	+"&levelNo="+curentCategoryLevel
						            	+"&pageNo="+pageNum
						            	+"&userNamekey="+registeredUser.getUSERNAME_KEY()
						            	+"&defaultShipToId="+ShoppingCartHelper.selectedShippingDetail.getAddressBookId()
						            	+"&eclipseSessionId="+registeredUser.getEclipseSessionId()
						            	+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId()
						            	+"&attrFilterList="+attrFilterList
						            	+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId()
						            	+"&homeTeritory="+shipBranchId;
			            	}
			            	else
			            	{
			            		 url = mainUrl+"TaxonomyPage.slt?userSubsetId="
							            	+registeredUser.getUserSubsetId()+"&generalCatalog=0"
							            	+"&entityId="+registeredUser.getBillingEntityId()
							            	+"&useridkey="+registeredUser.getUSERID_KEY()
							            	+"&codeId="+categoryCode
							            	+"&levelNo="+curentCategoryLevel
							            	+"&pageNo="+pageNum
							            	+"&userNamekey="+registeredUser.getUSERNAME_KEY()
							            	+"&defaultShipToId="+ShoppingCartHelper.selectedShippingDetail.getAddressBookId()
							            	+"&eclipseSessionId="+registeredUser.getEclipseSessionId()
							            	+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId()
							            	+"&attrFilterList="+attrFilterList
							            	+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId()
							            	+"&homeTeritory="+shipBranchId;

			            	}
					        }else{

									if (ShoppingCartHelper.registeredUser.getUSERNAME_KEY().equalsIgnoreCase("web")) {
										url = mainUrl + "TaxonomyPage.slt?userSubsetId="
												+ registeredUser.getUserSubsetId() + "&generalCatalog="
												+ registeredUser.getGeneralCatalog()
												+ "&entityId=" + registeredUser.getBillingEntityId()
												+ "&useridkey=" + registeredUser.getUSERID_KEY()
												+ "&codeId=" + parentCategory.categoryCode
												+ "&levelNo=" + parentCategory.categoryLevel
												+ "&userNamekey=" + registeredUser.getUSERNAME_KEY()
												+ "&defaultShipToId=" + ShoppingCartHelper.selectedShippingDetail.getAddressBookId()
												+ "&eclipseSessionId=" + registeredUser.getEclipseSessionId()
												+ "&userBuyingComapnyId=" + registeredUser.getUserBuyingCompanyId()
												+ "&uniqueId=" + registeredUser.getSessionId()
												+ "&attrFilterList=" + attrFilterList
												+ "&userBuyingComapnyId=" + registeredUser.getUserBuyingCompanyId()
												+ "&homeTeritory=" + shipBranchId;
									} else {
										url = mainUrl + "TaxonomyPage.slt?userSubsetId="
												+ registeredUser.getUserSubsetId() + "&generalCatalog=" + "0"
												+ "&entityId=" + registeredUser.getBillingEntityId()
												+ "&useridkey=" + registeredUser.getUSERID_KEY()
												+ "&codeId=" + parentCategory.categoryCode
												+ "&levelNo=" + parentCategory.categoryLevel
												+ "&userNamekey=" + registeredUser.getUSERNAME_KEY()
												+ "&eclipseSessionId=" + registeredUser.getEclipseSessionId()
												+ "&defaultShipToId=" + ShoppingCartHelper.selectedShippingDetail.getAddressBookId()
												+ "&userBuyingComapnyId=" + registeredUser.getUserBuyingCompanyId()
												+ "&uniqueId=" + registeredUser.getSessionId()
												+ "&attrFilterList=" + attrFilterList
												+ "&userBuyingComapnyId=" + registeredUser.getUserBuyingCompanyId()
												+ "&homeTeritory=" + shipBranchId;

									}

							}
								// With no filters, the string concatenation above wrote the
								// literal text "null", so that parameter is removed from the URL
								// here.
								if(attrFilterList==null)
								{
									url= url.replace("&attrFilterList="+"null", "");
								}

								System.out.println("GetChildCategory URl-----"+url);

			          	// The reply holds either "list" (subcategories) or "productList"
			          	// (products); "list" is checked first, and a reply with neither leaves
			          	// both result lists empty.
			          	JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));

			          	if (jsonObject.opt("list")!= null) {
			          		try{
			          		// Stores where browsing stands, for example parent "A" at level 2
			          		// gives afterLoginCategoryCode "A" and afterLoginCategoryLevel "3".
			          		afterLoginCategoryCode=parentCategory.categoryCode;
			          		afterLoginCategoryLevel=Integer.toString(parentCategory.categoryLevel+1);
			        	    jArray = jsonObject.getJSONArray("list");
			          		for (int i = 0; i < jArray.length(); i++) {
			            		JSONObject c = jArray.getJSONObject(i);
			            		try{
			            		// Entries with an empty code, a code that parses to 0, or an empty
			            		// name are skipped; a non-numeric code throws
			            		// NumberFormatException, which is caught here so only that entry
			            		// is lost.
			            		if(c.optString("classificationCode")!=null && c.optString("classificationCode").length()>0)
			            		{
									if(Integer.parseInt(c.optString("classificationCode"))!=0 && c.optString("classificationName")!=null && c.optString("classificationName").length()>0){

										// Each child is one level below its parent and records the
										// parent code, which lets getChildCategory find it later
										// from the cache.
										childCategory.add(new Category(0,parentCategory.categoryLevel + 1,
												c.optString("classificationCode"),
												c.optString("classificationName"),
												parentCategory.categoryCode, 0));
									}
			            		}
			            	  }catch(Exception e) 
			              		{
			            		e.printStackTrace(); 
			              		}
			          		}
			          		}catch(Exception e)
			          		{
			          			e.printStackTrace();
			          		}
			          	}
			          	else  if (jsonObject.opt("productList")!= null) 
			          	{				   
			          		try{     				
						      // productList is read by position: 0 holds the product list, 1
						      // noOfPage, 2 codeId, 3 levelNo, 4 filterList, 5 attrList. A missing
						      // element throws before the product loop, so catalogList stays
						      // empty.
						      JSONArray productJArray=jsonObject.getJSONArray("productList");	
						     
						      JSONObject itemsObj= productJArray.getJSONObject(0);
					          jArray=(JSONArray) itemsObj.get("list");
					           
					          itemsObj= productJArray.getJSONObject(1);
					          noOfPages=itemsObj.getInt("noOfPage");
					          
					          itemsObj= productJArray.getJSONObject(2);
					          // Saving the code and level returned by the server lets later calls
					          // with pageNum > 0 request the same listing.
					          ShoppingCartHelper.categoryCode=itemsObj.optString("codeId");
					          
					          itemsObj= productJArray.getJSONObject(3);
					          ShoppingCartHelper.curentCategoryLevel=itemsObj.getInt("levelNo");

					          itemsObj= productJArray.getJSONObject(4);
							  ShoppingCartHelper.filteredList = itemsObj.optJSONArray("filterList");



							  // When the reply carries no filterList, the applied-filter fields
							  // keep their values from the previous reply.
							  if(ShoppingCartHelper.filteredList!=null)
							  {
								  appliedFiltersData =new HashMap<String,HashMap<String,ArrayList<String>>>();

								  appliedFilterGroupNames = new ArrayList<String>();

								  for(int i=0; i<ShoppingCartHelper.filteredList.length(); i++)
								  {
									  JSONObject c = ShoppingCartHelper.filteredList.getJSONObject(i);
									  // Groups are keyed by attrNameEncoded; if two entries share
									  // a name, the later one replaces the earlier in the map
									  // while the name list keeps both.
									  appliedFilterGroupNames.add(c.optString("attrNameEncoded"));

									  HashMap<String,ArrayList<String>> data = new HashMap<String,ArrayList<String>>();

									  ArrayList<String> attrValue = new ArrayList<String>();
									  ArrayList<String> attrValueEncoded = new ArrayList<String>();

									  attrValue.add(c.optString("attrValue"));

									  attrValueEncoded.add(c.optString("attrValueEncoded"));

									  data.put("attrValue", attrValue);
									  data.put("attrValueEncoded", attrValueEncoded);

									  appliedFiltersData.put(appliedFilterGroupNames.get(i),data);

								  }

								  // The new maps are appended, not substituted, so the history
								  // lists grow by one entry per reply.
								  filterGroupArray.add(appliedFiltersData);
								  appliedFilterGroupNamesArrayList.add(appliedFilterGroupNames);

							  }


					          itemsObj= productJArray.getJSONObject(5);
							  availableFiltersData = new HashMap<String,HashMap<String,ArrayList<String>>>();
							  availableFilterGroupNames =  new ArrayList<String>();

					          JSONArray attrListArray=itemsObj.getJSONArray("attrList");
					          for(int i=0; i<attrListArray.length(); i++)
							  {
								  JSONObject c = attrListArray.getJSONObject(i);
								  // Each attrList element is an object whose first key is the
								  // group name and whose value is the array of that group's
								  // values.
								  JSONArray attrVlaueArray = c.getJSONArray(c.names().optString(0));

								  HashMap<String,ArrayList<String>> data = new HashMap<String,ArrayList<String>>();

								  ArrayList<String> attrValue = new ArrayList<String>();
								  ArrayList<String> attrValueEncoded = new ArrayList<String>();

								  for(int j=0; j<attrVlaueArray.length(); j++)
								  {
									  JSONObject c1 = attrVlaueArray.getJSONObject(j);
									  attrValue.add(c1.optString("attrValue"));
									  attrValueEncoded.add(c1.optString("attrValueEncoded"));

									  // The same two list objects are put again on every pass; a
									  // group with no values ends up with an empty inner map
									  // rather than empty lists.
									  data.put("attrValue",attrValue);
									  data.put("attrValueEncoded",attrValueEncoded);

								  }

								  availableFiltersData.put(c.names().optString(0),data);
								  availableFilterGroupNames.add(c.names().optString(0));

							  }

							  attrGroupArray.add(availableFiltersData);
							  availableFilterGroupNamesArrayList.add(availableFilterGroupNames);

					          for (int i = 0; i < jArray.length(); i++) {
			        			JSONObject c = jArray.getJSONObject(i);

			        			try{
			        				// These defaults remain when no branchAvail entry matches
			        				// shipBranchId, which is also the case when shipBranchId is
			        				// null.
			        				String availQty = "0",earliestMoreDays = "0",plentyDays = "0",branchName = "";
			        			    ArrayList<String> CPN = new ArrayList<String>();
					        	   	JSONArray avail=c.getJSONArray("branchAvail");
									for(int j=0;j<avail.length();j++){
									JSONObject branchAvail=avail.getJSONObject(j);
						            	// The first matching branch wins because of the break;
						            	// branchName uses getString, so a matching entry without
						            	// it throws and the whole product is skipped.
						            	if(branchAvail.optString("branchId").equals(shipBranchId)){
						                		availQty=branchAvail.optString("availQty");
												branchName=branchAvail.getString("branchName");
												earliestMoreDays=branchAvail.optString("earliestMoreDays");
												plentyDays=branchAvail.optString("plentyDays");
												break;
						            	}
						        	}
								
									// customerPartNumberList is optional; when it is absent, the
									// loop condition treats it as empty and the product gets an
									// empty CPN array.
									JSONArray cpnArray=c.optJSONArray("customerPartNumberList");
									for(int j=0;cpnArray!=null && j<cpnArray.length();j++){
									JSONObject cpnObj=cpnArray.getJSONObject(j);
									CPN.add(cpnObj.optString("sfPartNumber"));
									}
									
									String imageUrlFinal;
									if(((c.optString("imageName")!=null) && !(c.optString("imageName").startsWith("http://"))) && !(c.optString("imageName").startsWith("https://"))){
										if(c.optString("imageName").equalsIgnoreCase("noImage.png"))
										{
											imageUrlFinal="https://"+"beta.shop.example/Store/" + "images/noImage.png";
										}
										else {
											imageUrlFinal = imageUrl + c.optString("imageName");
										}
									}
									else{
										imageUrlFinal = c.optString("imageName");
									}
									// Products without a part number are left out; an empty or
									// non-numeric price makes Double.parseDouble throw, and
									// missing itemPriceId or itemId makes getInt throw, which
									// drops the item in the catch below.
									if(c.optString("sfPartNumber")!=null && c.optString("sfPartNumber").length() !=0 && c.optString("price")!=null){
									// This constructor form records parentCategory's code on the
									// product; getCatalog later filters on that code.
									catalogList.add(new Product(c.getInt("itemPriceId"),c.optString("sfPartNumber"),imageUrlFinal,
			        					c.optString("shortDesc"),
			        					Double.parseDouble(c.optString("price")),
			        					parentCategory.categoryCode,
			        					arrayIndex,
			        					c.optString("manufacturerName"),
			        					c.optString("upc"),
			        					c.optString("manufacturerPartNumber"),
			        					c.getInt("itemId"),
			        					availQty,CPN.toArray(),branchName,earliestMoreDays,plentyDays,c.optString("minOrderQty"),c.optString("orderInterval"),c.optString("uom"),c.optString("packageQty"),
			        					c.optString("listPrice"),
			        					c.optString("displayPricing")
			        					));
									}
			        				arrayIndex++;
			        				}catch(Exception e) 
						              {
			        					 e.printStackTrace(); 
						              } 
			        		}
							}catch(Exception e) {
							   e.printStackTrace(); 
							   }    
			          	}
				}catch (JSONException e) {
					e.printStackTrace();
				}
				// Merges the new children into the cache, matching codes case-insensitively so a
				// child already present is not added twice. It runs outside the try, so
				// categoryList must be non-null, which means getCategory must have run since the
				// last getFreshData.
				List<Category> repeatedCategory = childCategory;
				for (Category category : repeatedCategory) {
					boolean exist = false;
					for (Category innerCat : categoryList) {
						if (innerCat.categoryCode.equalsIgnoreCase(category.categoryCode)) {
							exist = true;
						}
					}
					if (!exist) {
						categoryList.add(category);
					}
				}

				System.out.println("-------------------------End Of getChildLevelCategories Method-------------------");

			return childCategory;
		}

		/*************************************************************************************************
		 * Method Name : getSearchDetailsCatalog
		 *************************************************************************************************/
		public static List<Product> getSearchDetailsCatalog(Resources res,String searchKey,int pageNum) {
			System.out.println("-------------------Inside The getSearchDetailsCatalog Method---------------------");
			// Marks the catalog as filled from search.
			searchOrCategory=true;
			catalogList = new Vector<Product>();
			categoryItems = new Vector<Product>();
            int arrayIndex = 0;
            try{
            	// The keyword is encoded as UTF-8; a null searchKey throws here, the outer catch
            	// handles it, and an empty list is returned.
            	String  encodedSearchKey=URLEncoder.encode(searchKey, "UTF-8");
						String attrFilterList=null;


						// Joins the selected filter values exactly as getChildLevelCategories
						// does.
						if(AttrFilterActivity.attributes.size()==1){
							attrFilterList=AttrFilterActivity.attributes.get(0);
						}else{

							for(int i=0; i<AttrFilterActivity.attributes.size();i++) {
								if(i==0){
									attrFilterList="";
								}

								if(i!=AttrFilterActivity.attributes.size()-1) {

									if (AttrFilterActivity.attributes.get(i) != null){
										attrFilterList = attrFilterList + AttrFilterActivity.attributes.get(i) + "||";}

								}else {
									if(AttrFilterActivity.attributes.get(i)!=null)
										attrFilterList=attrFilterList+AttrFilterActivity.attributes.get(i);

								}

							}

						}
						if(attrFilterList!=null)
						{
							attrFilterList=URLEncoder.encode(attrFilterList);
						}
              	String url;
              	// The guest account sends its own generalCatalog and the selected address's entity
              	// id; other accounts send generalCatalog=0 and their billing entity id.
              	if(ShoppingCartHelper.registeredUser.getUSERNAME_KEY().equalsIgnoreCase("web"))
            	{
              	url = mainUrl+"Search.slt?userSubsetId="
  		            	+registeredUser.getUserSubsetId()+"&generalCatalog="
  		            	+registeredUser.getGeneralCatalog()+"&keyWord="+encodedSearchKey
  		            	+"&usernamekey="+registeredUser.getUSERNAME_KEY()
  		            	+"&eclipseSessionId="+registeredUser.getEclipseSessionId()
  		            	+"&useridkey="+registeredUser.getUSERID_KEY()
  		            	+"&uniqueId="+registeredUser.getSessionId()
  		            	+"&pageNo="+pageNum
  		            	+"&entityId="+ShoppingCartHelper.selectedShippingDetail.getEntityId()
						+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId()
						+"&homeTeritory="+shipBranchId
						+"&attrFilterList="+attrFilterList;


            	}
              	else
            	{
            		 url = mainUrl+"Search.slt?userSubsetId="
            	 	     	  +registeredUser.getUserSubsetId()
            	 	     	+"&generalCatalog="+0+"&keyWord="+encodedSearchKey+"&usernamekey="
              	   		+registeredUser.getUSERNAME_KEY()
              	 	   	+"&eclipseSessionId="+registeredUser.getEclipseSessionId()
              	 	   	+"&useridkey="+registeredUser.getUSERID_KEY()
              	 	   	+"&uniqueId="+registeredUser.getSessionId()
              	 	   	+"&pageNo="+pageNum
						+"&entityId="+registeredUser.getBillingEntityId()
						+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId()
						+"&homeTeritory="+shipBranchId
						+"&attrFilterList="+attrFilterList;
            	}

				// Removes the literal "null" filter parameter when no filters were selected.
				if(attrFilterList==null)
				{
					url= url.replace("&attrFilterList="+"null", "");
				}
            	
	      		System.out.println("search url------- "+url);
              	JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));      	          	
	       		// The search productList is read by position: 0 holds the product list, 1
	       		// noOfPage, 2 keyWord, 3 filterList, 4 attrList. It has no codeId or levelNo,
	       		// unlike the taxonomy reply.
	       		JSONArray productJArray=jsonObject.getJSONArray("productList");
	      		
	      		JSONObject itemsObj= productJArray.getJSONObject(0);
	      		JSONArray jArray=(JSONArray) itemsObj.get("list");
	      		
		        itemsObj= productJArray.getJSONObject(1);
		        noOfPages=itemsObj.getInt("noOfPage");
		        
		          itemsObj= productJArray.getJSONObject(2);
		          ShoppingCartHelper.SearchKey=itemsObj.optString("keyWord");

							itemsObj= productJArray.getJSONObject(3);
							ShoppingCartHelper.filteredList = itemsObj.optJSONArray("filterList");

							if(ShoppingCartHelper.filteredList!=null)
							{
								appliedFiltersData =new HashMap<String,HashMap<String,ArrayList<String>>>();

								appliedFilterGroupNames = new ArrayList<String>();

								for(int i=0; i<ShoppingCartHelper.filteredList.length(); i++)
								{
									JSONObject c = ShoppingCartHelper.filteredList.getJSONObject(i);
									appliedFilterGroupNames.add(c.optString("attrNameEncoded"));

									HashMap<String,ArrayList<String>> data = new HashMap<String,ArrayList<String>>();

									ArrayList<String> attrValue = new ArrayList<String>();
									ArrayList<String> attrValueEncoded = new ArrayList<String>();

									attrValue.add(c.optString("attrValue"));
									attrValueEncoded.add(c.optString("attrValueEncoded"));

									data.put("attrValue", attrValue);
									data.put("attrValueEncoded", attrValueEncoded);

									appliedFiltersData.put(appliedFilterGroupNames.get(i),data);

								}

								// Appends to the same history lists that taxonomy replies use, so
								// both sources interleave in them.
								filterGroupArray.add(appliedFiltersData);
								appliedFilterGroupNamesArrayList.add(appliedFilterGroupNames);

							}
						// The available-filter fields are reset before element 4 is read, so a
						// failure there leaves them empty instead of stale.
						availableFiltersData =new HashMap<String,HashMap<String,ArrayList<String>>>();
						availableFilterGroupNames =  new ArrayList<String>();

						itemsObj= productJArray.getJSONObject(4);

						JSONArray attrListArray=itemsObj.getJSONArray("attrList");
						for(int i=0; i<attrListArray.length(); i++)
						{
							JSONObject c = attrListArray.getJSONObject(i);
							JSONArray attrVlaueArray = c.getJSONArray(c.names().optString(0));

							HashMap<String,ArrayList<String>> data = new HashMap<String,ArrayList<String>>();

							ArrayList<String> attrValue = new ArrayList<String>();
							ArrayList<String> attrValueEncoded = new ArrayList<String>();

							for(int j=0; j<attrVlaueArray.length(); j++)
							{
								JSONObject c1 = attrVlaueArray.getJSONObject(j);
								attrValue.add(c1.optString("attrValue"));
								attrValueEncoded.add(c1.optString("attrValueEncoded"));

								data.put("attrValue",attrValue);
								data.put("attrValueEncoded",attrValueEncoded);

							}

							availableFiltersData.put(c.names().optString(0),data);
							availableFilterGroupNames.add(c.names().optString(0));

						}

						attrGroupArray.add(availableFiltersData);
						availableFilterGroupNamesArrayList.add(availableFilterGroupNames);
             	       
	      		for (int i = 0; i < jArray.length(); i++) {
	      			JSONObject c = jArray.getJSONObject(i);
	      			try{
	      				String availQty = "0",earliestMoreDays = "0",plentyDays = "0",branchName = "";
	      			    ArrayList<String> CPN = new ArrayList<String>();
			        	JSONArray avail=c.getJSONArray("branchAvail");
							for(int j=0;j<avail.length();j++)
							{
								JSONObject branchAvail=avail.getJSONObject(j);
			            		if(branchAvail.optString("branchId").equals(shipBranchId))
			            		{
			            			availQty=branchAvail.optString("availQty");
								branchName=branchAvail.getString("branchName");
								earliestMoreDays=branchAvail.optString("earliestMoreDays");
								plentyDays=branchAvail.optString("plentyDays");
								break;
			            	}
					        }
							
							JSONArray cpnArray=c.optJSONArray("customerPartNumberList");
							for(int j=0;cpnArray!=null && j<cpnArray.length();j++){
							JSONObject cpnObj=cpnArray.getJSONObject(j);
							CPN.add(cpnObj.optString("sfPartNumber"));
							}

	      		String imageUrlFinal;
				// Same image rule as the taxonomy parser: prefix relative names, map "noImage.png"
				// to the placeholder, keep absolute names.
				if(((c.optString("imageName")!=null) && !(c.optString("imageName").startsWith("http://"))) && !(c.optString("imageName").startsWith("https://"))){
					if(c.optString("imageName").equalsIgnoreCase("noImage.png"))
					{
						imageUrlFinal="https://"+"beta.shop.example/Store/" + "images/noImage.png";
					}
					else {
						imageUrlFinal = imageUrl + c.optString("imageName");
					}
				}
				else{
					imageUrlFinal = c.optString("imageName");
				}
	        	// Unlike the taxonomy parser, this loop has no part-number check, and it uses
	        	// optInt so a missing itemPriceId or itemId becomes 0; the price is still parsed
	        	// strictly, and a bad price drops the item.
	        	catalogList.add(new Product(c.optInt("itemPriceId"),c.optString("sfPartNumber"),
	        								imageUrlFinal,
	        					c.optString("shortDesc"),
	        					Double.parseDouble(c.optString("price")),
	        					arrayIndex,
	        					c.optString("manufacturerName"),
	        					c.optString("upc"),
	        					c.optString("manufacturerPartNumber"),
	        					c.optInt("itemId"),
	        					availQty,CPN.toArray(),branchName,earliestMoreDays,plentyDays,c.optString("minOrderQty"),c.optString("orderInterval"),c.optString("uom"),c.optString("packageQty"),
	        					c.optString("listPrice"),
	        					c.optString("displayPricing")
	        					));
	        	arrayIndex++;
	      			}catch(Exception e){
					 e.printStackTrace(); 
	      			}
	        	
		      	}

	      		// row counts every entry in the reply, including the dropped ones, and is only
	      		// printed.
	      		int row=jArray.length();
	      		// categoryItems gets the same products that were parsed, so list screens can read
	      		// the search results through getCategoryItems.
	      		categoryItems.addAll(catalogList);
      			System.out.println("---------------------------------------------"+row);
            }catch (JSONException e) {
               e.printStackTrace();
            }catch (Exception e) {
			     e.printStackTrace();
			   } 
            System.out.println("-------------------------End Of getSearchDetailsCatalog Method-------------------");
            return catalogList;
	}

		/*************************************************************************************************
		 * Method Name : getCatalog
		 *************************************************************************************************/
		public static List<Product> getCatalog(Resources res, String categoryCode) {
			// Filters catalogList on each product's category code, case-insensitively; a null or
			// blank code returns every product. It needs a catalogList that is not null, so
			// calling it after getFreshData and before a new fetch throws.
			categoryItems = new Vector<Product>();
			if (categoryCode != null && categoryCode.trim().length()>0) {
				for (int i = 0; i < catalogList.size(); i++) {
					if (catalogList.get(i).category.equalsIgnoreCase(categoryCode)) {
						categoryItems.add(catalogList.get(i));
					}
				}
			}else {
			categoryItems.addAll(catalogList);
			}

			return categoryItems;
		}


		/**
		 * Returns the live list, so changes a caller makes are seen by the next reader.
		 */
		public static List<Category> getCurrentCategory() {
			return currentCategory;
		}

		/**
		 * Stores the caller's list reference in place of the current selection.
		 */
		public static void setCurrentCategoryList(List<Category> subCategoryList) {
			ShoppingCartHelper.currentCategory = subCategoryList;
		}

		public static List<Product> getCategoryItems() {
			return categoryItems;
		}
		
		/**
		 * Answers from the cache with no network request: it keeps entries whose parent code
		 * matches the selected category and whose level is exactly one deeper. For example, a
		 * level-1 category "A" yields the level-2 entries with parent "A". categoryList must be
		 * non-null.
		 */
		public static List<Category> getChildCategory(Category selectedCategory) {
			childCategory = new ArrayList<Category>();
			for (Category category : categoryList) {
				if (category.parentCategoryCode.equalsIgnoreCase(selectedCategory.categoryCode)) {
					if (category.categoryLevel == selectedCategory.categoryLevel + 1) {
						childCategory.add(category);
					}
				}
			}
			
			return childCategory;
		}
		public static void setChildCategory(List<Category> childCategory) {
			ShoppingCartHelper.childCategory = childCategory;
		}

		/**
		 * Drops every cached catalog list so the next getCategory call fetches categories again;
		 * cart, user and filter state are kept.
		 */
		public static void getFreshData(){
			categoryItems = null;
			catalogList = null;
			categoryList = null;
			currentCategory = null;
			childCategory = null;
		}

		public static void getLongDescription(Product selectedProduct) {
			System.out.println("-------------------Inside The getDisplayFullDescription Method---------------------");

			String url;

			// The guest account sends the text "null" for defaultShipToId and userUniqueKey; other
			// accounts send their default shipping address id and sessionId.
			if(ShoppingCartHelper.registeredUser.getUSERNAME_KEY().equalsIgnoreCase("web"))
         	{
				 url = mainUrl+"ItemDetailData.slt?codeId="
          				+selectedProduct.itemPriceId
          				+"&defaultShipToId="+"null"
          				+ "&entityId=" + registeredUser.getBillingEntityId()
                          	+ "&userId=" + registeredUser.getUserId()
                          	+ "&userUniqueKey=" + "null"
                          	+ "&eclipseSessionId=" + registeredUser.getEclipseSessionId()
                          	+ "&userName=" + registeredUser.getUSERNAME_KEY()
                          	+ "&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId();
         	}
         	else
         	{
         		 url = mainUrl+"ItemDetailData.slt?codeId="
             				+selectedProduct.itemPriceId
              				+"&defaultShipToId="+registeredUser.getDefaultShippingAddressId()
               			+"&entityId="+registeredUser.getBillingEntityId()
						+"&userId="+registeredUser.getUserId()
						+"&userUniqueKey="+registeredUser.getSessionId()
						+"&eclipseSessionId="+registeredUser.getEclipseSessionId()
						+"&userName="+registeredUser.getUSERNAME_KEY()
						+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId();
         	}




			JSONArray jArray;
			
			System.out.println("GetLongDescription URl-----"+url);
			try {
				JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));
				
				// Accepts two reply shapes: itemList at the top level, or itemList inside the
				// first element of "list".
				if (jsonObject.opt("itemList") == null) {
					jsonObject =  jsonObject.getJSONArray("list").getJSONObject(0);
					jArray = (JSONArray) jsonObject.get("itemList");

				} else {
					jArray = jsonObject.getJSONArray("itemList");
				}
					JSONObject jsono =  jArray.getJSONObject(0);

	                // Writes the first item's longDesc onto the given product, turning the "&reg;"
	                // and "&trade;" entities into the ® and ™ characters; on any failure the
	                // product's longDesc is left unchanged.
	                selectedProduct.longDesc = jsono.optString("longDesc").replace("&reg;","\u00AE").replace("&trade;","\u2122");
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				  e.printStackTrace();
			}
			System.out.println("-------------------------End Of getDisplayFullDescription Method-------------------");
		}
		
		public static  List<Product> getPromotionProducts() {
			System.out.println("-------------------Inside The getPromotionProducts Method---------------------");
			// catalogList is replaced, so promotions overwrite whatever a taxonomy or search call
			// left there.
			catalogList = new Vector<Product>();

            try{
            	String url;	
            	int arrayIndex = 0;
            	
            	// A valid user (validUser "true", any case) sends the catalog as generalSubsetId;
            	// any other user sends it as generalCatalog.
            	if (registeredUser.getValidUser().equalsIgnoreCase("true") ) {
            		url= mainUrl+"Promotions.slt?subsetId="+registeredUser.getUserSubsetId()
        					+"&generalSubsetId="+registeredUser.getGeneralCatalog()
        					+ "&userId=" +registeredUser.getUserId()
							+ "&eclipseSessionId=" + registeredUser.getEclipseSessionId()
							+ "&userName=" + registeredUser.getUSERNAME_KEY()
							+ "&entityId="+registeredUser.getBillingEntityId()
							+ "&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId();

				} else {
					url = mainUrl+"Promotions.slt?subsetId="+registeredUser.getUserSubsetId()
        					+"&generalCatalog="+registeredUser.getGeneralCatalog()
        					+"&userId=" +registeredUser.getUserId()
							+ "&eclipseSessionId=" + registeredUser.getEclipseSessionId()
							+ "&userName=" + registeredUser.getUSERNAME_KEY()
							+ "&entityId="+registeredUser.getBillingEntityId()
						+ "&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId();
				}
            	
        		System.out.println("GetPromotions URl-----"+url);
            	
              	JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));      	          	
	       		JSONArray jArray=jsonObject.getJSONArray("list");
	       		
	       		// An empty promotions list counts as an error for the caller, even though the
	       		// request succeeded.
	       		if(jArray.length() == 0){
	       			promotionsError = 1;
         		}else{
         			promotionsError = 0;
         		}
	       		
	      		for (int i = 0; i < jArray.length(); i++) {
	      			JSONObject c = jArray.getJSONObject(i);
	      			try{
	      				String availQty = "0",earliestMoreDays = "0",plentyDays = "0",branchName = "";
	      				ArrayList<String> CPN = new ArrayList<String>();
			        	JSONArray avail=c.getJSONArray("branchAvail");
						for(int j=0;j<avail.length();j++){
							JSONObject branchAvail=avail.getJSONObject(j);
			            	if(branchAvail.optString("branchId").equals(shipBranchId)){
			                		availQty=branchAvail.optString("availQty");
			                		branchName=branchAvail.getString("branchName");
			                		earliestMoreDays=branchAvail.optString("earliestMoreDays");
			                		plentyDays=branchAvail.optString("plentyDays");
			                		break;
			            	}
			        	}
						
						JSONArray cpnArray=c.optJSONArray("customerPartNumberList");
						if(cpnArray!=null)
						{
							for(int j=0; j<cpnArray.length(); j++ )
	      					{				
							JSONObject cpnObj=cpnArray.getJSONObject(j);
							CPN.add(cpnObj.optString("sfPartNumber"));
	      					}
						}
						String imageUrlFinal;
						if(((c.optString("imageName")!=null) && !(c.optString("imageName").startsWith("http://"))) && !(c.optString("imageName").startsWith("https://"))){
								if(c.optString("imageName").equalsIgnoreCase("noImage.png"))
								{
										imageUrlFinal="https://"+"beta.shop.example/Store/" + "images/noImage.png";
									}									else {
										imageUrlFinal = imageUrl + c.optString("imageName");
									}
								}
								else{
									imageUrlFinal = c.optString("imageName");
								}

						// No part-number check here; a missing itemPriceId or itemId, or a bad
						// price, throws and drops the item.
						catalogList.add(new Product(c.getInt("itemPriceId"),c.optString("sfPartNumber"),
        				imageUrlFinal,
	        					c.optString("shortDesc"),
	        					Double.parseDouble(c.optString("price")),
	        					arrayIndex,
	        					c.optString("manufacturerName"),
	        					c.optString("upc"),
	        					c.optString("manufacturerPartNumber"),
	        					c.getInt("itemId"),
	        					availQty,CPN.toArray(),branchName,earliestMoreDays,plentyDays,c.optString("minOrderQty"),c.optString("orderInterval"),c.optString("uom"),c.optString("packageQty"),
	        					c.optString("listPrice"),
	        					c.optString("displayPricing")
	        					));
	        	arrayIndex++;
	      			}catch(Exception e) 
		            {
	      				// A failing item sets the error flag, but the loop goes on, so earlier and
	      				// later items are still returned.
	      				promotionsError = 1;
		            } 
	      		}
            } catch (JSONException e) {
            	promotionsError = 1;
            }catch (Exception e) {
            	promotionsError = 1;
			 }
            System.out.println("-------------------------End Of getPromotionProducts Method-------------------");
			return catalogList;
		}
		
		public static  void getWebUserAuthenticationResponse() {
			System.out.println("-------------------Inside The Web User Authenticate Method---------------------");
			// Logs in as the shared guest account with fixed credentials; it takes no arguments
			// and reads no user state.
			String url = mainUrl+"WebLogin.slt?"
					+ "userName=web"
					+ "&password=GUEST_PASSWORD"
					+ "&wernermn=shopsite";

			System.out.println("GetWebUserAuthenticationResponse URl-----"+url);
			
			try {
				JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));
				// In this reply, "list" is a single object, not an array.
				JSONObject c =jsonObject.getJSONObject("list");
				// A fresh timestamp on each guest login; getValidateFromServer reuses it, so this
				// must run before login or the key sent is 0.
				sessionId = System.currentTimeMillis();
				System.out.println("User Unique Key ++++++++++++++++++++++++"+sessionId);
				// webUser and registeredUser are two separate objects built from the same fields,
				// so a later change to registeredUser does not touch webUser. Calling this after a
				// login resets registeredUser to the guest.
				webUser = new User(c.optString("buyingCompanyId"), 
						c.optString("validUser"), 
						c.optString("generalCatalog"), 
						c.optString("userSubsetId"), 
						c.optString("userId"), 
						"", 
						c.optString("USERNAME_KEY"), 
						"", 
						c.optString("USERID_KEY"), 
						c.optString("feedBackMailId"), 
						c.optString("aboutUsID"),
						sessionId,
						"");
				registeredUser = new User(c.optString("buyingCompanyId"), 
						c.optString("validUser"), 
						c.optString("generalCatalog"), 
						c.optString("userSubsetId"), 
						c.optString("userId"), 
						"", 
						c.optString("USERNAME_KEY"), 
						"", 
						c.optString("USERID_KEY"), 
						c.optString("feedBackMailId"), 
						c.optString("aboutUsID"),
						sessionId,
						"");
				
				// Only JSONException is caught, which sets the flag; any other exception from the
				// fetch propagates to the caller.
				WebUserAuthenticationResponseException = false;
	    	} catch (JSONException e) {

				e.printStackTrace();
				WebUserAuthenticationResponseException = true;

	    	}

			System.out.println("-------------------------End Of the Web User Authenticate Method-------------------");

			return;

		}
		
		public static  void getValidateFromServer(String userName, String passWord) {
			System.out.println("-------------------Inside The getValidateFromServer Method---------------------");
			
            try{
            	
            	// Both values are encoded as UTF-8; a null name or password throws, which is
            	// caught below, and registeredUser stays as it was.
            	String  encodedUserName=URLEncoder.encode(userName, "UTF-8");
            	String  pwd =URLEncoder.encode(passWord, "UTF-8");
            	
            	System.out.println("User Unique Key for Registered User++++++++++++++++++++"+sessionId);
			// The unique key is the sessionId from the guest login.
			String url =mainUrl+"login.slt?userName="+encodedUserName+
					"&userUniqueKey="+sessionId;
              	
              	// the password goes in the request body, not in the URL
              	System.out.println("GetValidateFromServer URl-----"+url);

              	JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url, "password="+pwd));
	       		
	       		// A reply without "list" leaves registeredUser as the guest copy, which is how a
	       		// failed login shows up for callers.
	       		if(jsonObject.opt("list") != null){
	       			JSONObject c = jsonObject.getJSONObject("list");
	        		// The logged-in constructor takes its fields in a different order from the
	        		// guest one and also keeps the password from the reply, which getHomeTeritory
	        		// sends later.
	        		registeredUser = new User(c.optString("validUser"), 
	        				                    c.optString("generalCatalog"), 
	        				                    c.optString("userSubsetId"), 
	        				                    c.optString("userId"), 
	        				                    c.optString("buyingCompanyId"), 
	        				                    c.optString("userBuyingComapnyId"), 
	        				                    c.optString("defaultBillingAddressId"), 
	        				                    c.optString("submitPO"), 
	        				                    c.optString("billingEntityId"), 
	        				                    c.optString("eclipseSessionTime"), 
	        				                    c.optString("isGeneralUser"), 
	        				                    c.optString("eclipseSessionId"), 
	        				                    c.optString("defaultShippingAddressId"), 
	        				                    c.optString("USERNAME_KEY"), 
	        				                    c.optString("USERID_KEY"),
												sessionId,
	        				                    c.optString("parentUserId"),c.optString("isAdmin"),c.optString("isAuthPurchaseAgent"),c.optString("password"));
	        		
	        		// The login reply also carries the account's existing cart count.
	        		cartQty = c.optString("cartCount");
        		}
            }
            catch (Exception e) {
            	 e.printStackTrace();  
			    	} 
            System.out.println("-------------------------End Of getValidateFromServer Method-------------------");
		}
	
		public static List<ShippingAddress> getShippingAddress() {
			System.out.println("-------------------Inside The getShippingAddress Method---------------------");
			
			 // A new list on every call; on failure, the caller gets whatever addresses were added
			 // before the error. This method does not set selectedShippingDetail.
			 shipmentDetails = new ArrayList<ShippingAddress>();
	            try{
	            	// Needs the buying company, parent user and user ids, which only the logged-in
	            	// constructor fills.
	            	String url =mainUrl+"GetShippingAddress.slt?buyingCompanyId="+registeredUser.getBuyingCompanyId()
	             			+"&parentId="+registeredUser.getParentUserId()+"&userId="+registeredUser.getUserId();

	            	System.out.println("GetShippingAddress URl-----"+url);

	            	JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));

		       		JSONArray addressJArray=null;
		       		if(jsonObject.opt("list") != null){
		       			addressJArray= jsonObject.getJSONArray("list");
		        		for(int i=0; i<addressJArray.length(); i++)
		      			{
		        			JSONObject c = addressJArray.getJSONObject(i);
		        			
		        			shipmentDetails.add(new ShippingAddress(c.optString("entityId"), 
				                    c.optString("customerName"), 
				                    c.optString("buyingCompanyId"), 
				                    c.optString("addressBookId"), 
				                    c.optString("address1"), 
				                    c.optString("address2"), 
				                    c.optString("addressCity"), 
				                    c.optString("addressState"), 
				                    c.optString("addressCountry"), 
				                    c.optString("addressZipCodeStringFormat")));
		                }
		            }   
         	
	            	
	            } catch (Exception e) {
		    	 e.printStackTrace();  
		    	} 
	            System.out.println("-------------------------End Of getShippingAddress Method-------------------");
		
	           return shipmentDetails; 
		}
		
		public static String getAddToCart(int itemPriceId, int itemId, int quantity,String displayPricing) {

			System.out.println("-------------------Inside The getAddToCart Method---------------------");

			String response=null;
   	    	// Returns "0" when the reply has no "list", and null when an exception occurs before
   	    	// the result is assigned.
   	    	String insertedResponse = "0";

			// The ids, quantity and displayPricing are added to the URL without encoding.
			String url = mainUrl+"AddToCart.slt?itemPriceId="+itemPriceId
					  +"&productIdList="+itemId
		      		  +"&displayPricing="+displayPricing
					  +"&userId="+registeredUser.getUserId()
					  +"&userUniqueKey="+registeredUser.getSessionId()
					  +"&qty="+quantity
					  +"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId();
			System.out.println("ADD TO CART LINK"+url);
			
			try{
               
				JSONArray jarray ;
				JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));

				if(jsonObject.opt("list") != null){
					jarray =jsonObject.getJSONArray("list");
					// Element 1 of the reply gives the new cart total, which updates cartQty;
					// element 0 gives the insert result that is returned.
					cartQty= jarray.getJSONObject(1).optString("cartTotal");
					insertedResponse = jarray.getJSONObject(0).optString("insert");	
				}
				
				response= insertedResponse;
				

				
			} catch (Exception e) {
				  e.printStackTrace();
		 	} 
			System.out.println("-------------------OutSide The getAddToCart Method---------------------");		   

			return response;
		}
		
		
		public static List<Product> getCartDisplay() {
			System.out.println("-------------------Inside The getCartDisplay Method---------------------");
			JSONObject jsonObject;
			JSONArray productJArray;
			JSONArray jArray;
			try{
				// The cart and agent lists are cleared before the request, so a failed fetch
				// leaves the cart empty rather than stale.
				cartItems = new Vector<Product>();
				agentList = new ArrayList<>();
				int arrayIndex = 0;
				
				String url;
				// Valid users use their own ids; otherwise the guest's ids are combined with
				// registeredUser's billing entity and buying company ids.
				if (registeredUser.getValidUser().equalsIgnoreCase("true")) {
					url = mainUrl+"GetShoppingCart.slt?userSubsetId=" + registeredUser.getUserSubsetId()
							+ "&generalCatalog=" + registeredUser.getGeneralCatalog()
							+ "&useridkey=" + registeredUser.getUSERID_KEY()
							+ "&userNamekey=" + registeredUser.getUSERNAME_KEY()
							+ "&eclipseSessionId=" + registeredUser.getEclipseSessionId()
							+ "&userUniqueKey=" + registeredUser.getSessionId()
							+ "&entityId=" + registeredUser.getBillingEntityId()
							+ "&buyingCompanyId=" + registeredUser.getBuyingCompanyId();

				} else {
					url = mainUrl+"GetShoppingCart.slt?userSubsetId="+webUser.getUserSubsetId()+"&generalCatalog="
							+webUser.getGeneralCatalog()
							+ "&entityId="+registeredUser.getBillingEntityId()
							+ "&useridkey="+webUser.getUSERID_KEY()
							+ "&userNamekey="+webUser.getUSERNAME_KEY()
							+ "&eclipseSessionId="+webUser.getEclipseSessionId()
							+ "&userUniqueKey="+webUser.getSessionId()
							+ "&parentUserId="+webUser.getParentUserId()
							+ "&buyingCompanyId="+registeredUser.getBuyingCompanyId();
				}
				
				System.out.println("+++getCartDisplay------" + url);
				try {						
					jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));
						 
					if(jsonObject.opt("list") != null){
						productJArray=jsonObject.getJSONArray("list");
				
					// The cart reply is read by position: 0 holds the items, 2 agentUserList, 4
					// approveSenderid, 5 cartCount. A missing element or a value of the wrong type
					// throws, and the inner catch stops parsing with whatever was added so far.
					JSONObject itemsObj= productJArray.getJSONObject(0);
					jArray=(JSONArray) itemsObj.get("itemList");
					    
					itemsObj= productJArray.getJSONObject(2);
					JSONArray agentUserArray = (JSONArray) itemsObj.get("agentUserList");
					    
					itemsObj= productJArray.getJSONObject(4);
					// Saved for getApproveCart, which sends it back.
					ShoppingCartHelper.senderApprove=(String) itemsObj.get("approveSenderid");

					itemsObj= productJArray.getJSONObject(5);
					ShoppingCartHelper.cartQty= itemsObj.getString("cartCount");
							    for (int i = 0; i < jArray.length(); i++) {
					      			JSONObject c = jArray.getJSONObject(i);
					      			try{
					      				String availQty = "0",earliestMoreDays = "0",plentyDays = "0",branchName = "";
										ArrayList<String> CPN = new ArrayList<String>();
							        	JSONArray avail=c.getJSONArray("branchAvail");
										for(int j=0;j<avail.length();j++){
											JSONObject branchAvail=avail.getJSONObject(j);
											if(branchAvail.optString("branchId").equals(shipBranchId)){
												availQty=branchAvail.optString("availQty");
												branchName=branchAvail.getString("branchName");
												earliestMoreDays=branchAvail.optString("earliestMoreDays");
												plentyDays=branchAvail.optString("plentyDays");
												break;
											}
										}
										
										JSONArray cpnArray=c.optJSONArray("customerPartNumberList");
										for(int j=0;cpnArray!=null && j<cpnArray.length();j++){
											JSONObject cpnObj=cpnArray.getJSONObject(j);
											CPN.add(cpnObj.optString("sfPartNumber"));
										}
										
										String imageUrlFinal;
										if(((c.optString("imageName")!=null) && !(c.optString("imageName").startsWith("http://"))) && !(c.optString("imageName").startsWith("https://"))){											if(c.optString("imageName").equalsIgnoreCase("noImage.png"))
											{
												imageUrlFinal="https://"+"beta.shop.example/Store/" + "images/noImage.png";
											}
											else {
												imageUrlFinal = imageUrl + c.optString("imageName");
											}
										}
										else{
											imageUrlFinal = c.optString("imageName");
										}
										
										// Cart lines without a part number are skipped; a missing
										// total, qty or productListId throws and drops that line
										// only.
										if(c.optString("sfPartNumber")!=null && c.optString("sfPartNumber").length() !=0 && c.optString("price")!=null){
										
									// This cart constructor form also carries the line total,
									// quantity, product list id, line comment and customer part
									// number.
									cartItems.add(new Product(c.getInt("itemPriceId"),
													c.optString("sfPartNumber"), 
													imageUrlFinal,
								        					c.optString("shortDesc"),
								        					Double.parseDouble(c.optString("price")),
								        					arrayIndex,
								        					c.optString("manufacturerName"),
								        					c.optString("manufacturerPartNumber"),
								 							c.getInt("itemId"),
															c.getDouble("total"),
															c.getString("qty"),
															c.getLong("productListId"),
															availQty,CPN.toArray(),branchName,earliestMoreDays,plentyDays,c.optString("minOrderQty"),c.optString("orderInterval"),c.optString("uom"),c.optString("packageQty"),
								        					c.optString("listPrice"), 
								        					c.optString("productListId"),
								        					c.optString("lineItemComment"),
								        					c.optString("customerPartNumber"),c.optString("displayPricing")));

									}

								arrayIndex++;
								}catch(Exception e) 
				            	{
									 e.printStackTrace(); 
								} 
					        } 
					    
							  	    						    
						    // Agents are read only after all items have been parsed; an empty or
						    // absent array leaves agentList empty.
						    if(agentUserArray!=null && agentUserArray.length()>0){

		       					for(int z=0; z<agentUserArray.length(); z++)
		       					{
		       						JSONObject c = agentUserArray.getJSONObject(z);
		       						try{
		       					          	  	
		       				agentList.add(new AgentListModel(c.optString("firstName"), c.optString("lastName"), c.optString("userId")));
		       						}catch(Exception e) 
				            		{
		       							e.printStackTrace(); 
				            		} 
		       					}
						    }
					}
					   					
				    } catch (JSONException e) {
				    	e.printStackTrace();
				    } catch (Exception e) {
				    	e.printStackTrace();
				   }	
					
				  		
            }catch (Exception e) {
      	  		e.printStackTrace();
      		} 
            System.out.println("-------------------------End Of getCartDisplay Method-------------------");

            return cartItems;
            	
		}
		
		public static List<Product> getCartItems(){
			// Creates an empty list on first use, so callers never get null from this method.
			if (cartItems == null) {
				ShoppingCartHelper.cartItems = new ArrayList<Product>();
			}
			return cartItems;
		}
		
		public static void setCartItems(List<Product> cartItems){
			// Stores the caller's list reference, which the next getCartDisplay call replaces.
			ShoppingCartHelper.cartItems = cartItems;
		}
		
		public static String getUpdatingCart(String cartItemsNeedToUpdates,String cartIds, String customerPartNoList, String lineItemCommentList) {

		 	String messageDisplay = null;

			// The item quantities and cart ids are added as given, while part numbers and comments
			// are encoded with the platform default charset; a null part-number or comment list
			// throws here, outside the try, and propagates to the caller.
			String url = mainUrl+"Update.slt?userId="+registeredUser.getUserId()
					+"&cartItem="+cartItemsNeedToUpdates
					+"&userUniqueKey="+ registeredUser.getSessionId()
					+"&itemCartIds="+cartIds
					+"&customerPartNoList="+URLEncoder.encode(customerPartNoList)
					+"&lineItemCommentList="+URLEncoder.encode(lineItemCommentList);


			 try{
					System.out.println("GetUpdatingCart URl-----"+url);

					JSONArray jarray;
					JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));

					if(jsonObject.opt("list") != null){
						jarray =jsonObject.getJSONArray("list");
						jarray.getJSONObject(0).optString("cartCount");
						// Returns the result message from element 1 of the reply, or null when
						// there is no "list" or the request fails.
						messageDisplay = jarray.getJSONObject(1).optString("result");
					}	

				}catch(Exception e){
					e.printStackTrace();
				}
			
			 return messageDisplay;
			
		}
		
		
		public static List<TradeToolsModel> getTradeTools() {
			System.out.println("-------------------Inside The getTradeTools Method---------------------");
			
			// A new list on every call; any failure ends the loop, keeping the tools added before
			// it.
			tradeToolsList = new ArrayList<TradeToolsModel>();
	            try{
	            	String url =mainUrl+"TradeAppAndroid.slt";
	            	JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));

		       		JSONArray toolJArray=null;
		       		if(jsonObject.opt("list") != null){
		       			toolJArray= jsonObject.getJSONArray("list");
		        		for(int i=0; i<toolJArray.length(); i++)
		      			{
		        			JSONObject c = toolJArray.getJSONObject(i);
		        			// Each tool's image is fetched inside the loop, one request per tool,
		        			// before the next entry is read.
		        			tradeToolsList.add(new TradeToolsModel(c.optString("appName"), c.optString("appLink"), JSONParser.getImageFromURLForTradeApp(c.optString("appImageUrl"))));
		                }
		            }   			            	
	            	
	            } catch (Exception e) {
		    	 e.printStackTrace();
		    	} 
	            System.out.println("-------------------------End Of getTradeTools Method-------------------");
			
	           return tradeToolsList; 
		}

		public static List<Category> getMyGroups() {

			System.out.println("-------------------------Inside the getApproveCart Method-------------------");
			// Rebuilds the shared group list on every call; a failure returns the groups added
			// before it.
			data = new ArrayList<Category>();
			try{							
	             	String url = mainUrl+"MyProductListNames.slt?userIdKey="+registeredUser.getUSERID_KEY()+"&gruopType=P";
	        		System.out.println("GetMyGroups URL----------" + url);
	             	JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));
	          		JSONArray jsonArray = jsonObject.getJSONArray("ProductGroupList");

	          		for(int i=0; i<jsonArray.length(); i++)
	      			{	

	          			// Each saved group is stored as a Category whose code is productListId and
	          			// whose name is productListName, with both levels set to 0.
	          			data.add(new Category(0, 0, jsonArray.getJSONObject(i).optString("productListId"),
	          					jsonArray.getJSONObject(i).optString("productListName"), "",
	          					0));

	      			}
	             	
			}catch (Exception e) {
		         e.printStackTrace();
		         }
				
			return data;
		}

		public static List<Product> getMyProductGroupItems(String savedGroupId) {
			System.out.println("-------------------------Inside the getApproveCart Method-------------------");
			myProductListdata = new ArrayList<Product>();
			try{
				String url = mainUrl+"MyProductGroup.slt?userSubsetId="+registeredUser.getUserSubsetId()
						+"&eclipseSessionId="+registeredUser.getEclipseSessionId()
						+"&userIdKey="+ registeredUser.getUSERID_KEY()
						+"&entityId="+ registeredUser.getBillingEntityId()
						+"&usernameKey="+ registeredUser.getUSERNAME_KEY()
						+"&generalCatalog="+ registeredUser.getGeneralCatalog()
						+"&savedGroupId="+ savedGroupId
						+"&shipBranchId="+ registeredUser.getDefaultBillingAddressId()
						+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId();
						
				System.out.println("GetMyGroupsItems URL----------" + url);
	          	JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));
	       		// Items come from "myproductsList"; if that key is missing, getJSONArray throws
	       		// and an empty list is returned.
	       		JSONArray jsonArray = jsonObject.getJSONArray("myproductsList");

	       		for(int i=0; i<jsonArray.length(); i++)
	   			{	

					JSONObject c = jsonArray.getJSONObject(i);
					try {
						String availQty = "0", earliestMoreDays = "0", plentyDays = "0", branchName = "";
						// No customer part numbers are read for group items, so CPN is always
						// empty here.
						ArrayList<String> CPN = new ArrayList<String>();
						JSONArray avail = c.getJSONArray("branchAvail");
						for (int j = 0; j < avail.length(); j++) {
							JSONObject branchAvail = avail.getJSONObject(j);
							if (branchAvail.optString("branchId").equals(shipBranchId)) {
								availQty = branchAvail.optString("availQty");
								branchName = branchAvail.getString("branchName");
								earliestMoreDays = branchAvail.optString("earliestMoreDays");
								plentyDays = branchAvail.optString("plentyDays");
								break;
							}
						}

						String imageUrlFinal;
						if(((c.optString("imageName")!=null) && !(c.optString("imageName").startsWith("http://"))) && !(c.optString("imageName").startsWith("https://"))){											if(c.optString("imageName").equalsIgnoreCase("noImage.png"))
						{
							imageUrlFinal="https://"+"beta.shop.example/Store/" + "images/noImage.png";
						}
						else {
							imageUrlFinal = imageUrl + c.optString("imageName");
						}
						}
						else{
							imageUrlFinal = c.optString("imageName");
						}

						String minOrderQty;

						// A minimum order quantity of "0" (spaces trimmed) becomes "1", so
						// quantity steps never start at zero; "5" is kept as it is.
						if (c.optString("minOrderQty").trim().equals("0")) {
							minOrderQty = "1";
						}else{

								minOrderQty = c.optString("minOrderQty");
						}

						String orderInterval ;

						// An order interval of "0" becomes "1" in the same way, so increments are
						// always at least one.
						if (c.optString("orderInterval").trim().equals("0")) {
							orderInterval = "1";
						}else {
							orderInterval = c.optString("orderInterval");

						}

						if(c.optString("sfPartNumber")!=null && c.optString("sfPartNumber").length() !=0 && c.optString("price")!=null){
						// Group items all get position 0 and an empty product-list-id string,
						// unlike cart lines.
						myProductListdata.add(new Product(c.getInt("itemPriceId"),
								c.optString("sfPartNumber"),
										imageUrlFinal,
										c.optString("shortDesc"),
										Double.parseDouble(c.optString("price")),
										0,
										c.optString("manufacturerName"),
										c.optString("manufacturerPartNumber"),
										c.getInt("itemId"),
										c.getDouble("total"),
										c.getString("qty"),
										c.getLong("productListId"),
										availQty,CPN.toArray(),branchName,earliestMoreDays,plentyDays,minOrderQty,orderInterval,c.optString("uom"),c.optString("packageQty"),
										c.optString("listPrice"),
										"",
										c.optString("lineItemComment"),
										c.optString("customerPartNumber"),c.optString("displayPricing")));

						}

					}catch(Exception e)
					{
						e.printStackTrace();
					}

	      		}

			}catch (Exception e) {
		         e.printStackTrace();
		    }
			return myProductListdata;
			
		}
		
		public static  String getApproveCart() {
			System.out.println("-------------------------Inside the getApproveCart Method-------------------");
        	
        	String messageDisplay = null;
			try{			
				// Needs senderApprove from getCartDisplay and a selected shipping address; a null
				// address throws, the catch handles it, and null is returned.
				String url = mainUrl+"ApproveCart.slt?approveSenderid="
				+senderApprove+"&userId="+registeredUser.getUserId()
				+"&parentUserId="+ShoppingCartHelper.registeredUser.getParentUserId()
				+"&defaultShipToId="+selectedShippingDetail.getAddressBookId()
				+"&userName="+registeredUser.getUSERNAME_KEY()
				+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId();

          		JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));
          		// Here "list" must be a string; any other type throws ClassCastException, which is
          		// caught, and null is returned.
          		messageDisplay = (String) jsonObject.get("list"); 
             	
            }catch (Exception e) {
	        	e.printStackTrace();
	        } 
			System.out.println("-------------------------End Of getApproveCart Method-------------------");
			
			return messageDisplay;
        }
		
		public static String getOpenOrders(){
			String url = null;
			System.out.println("-------------------------Inside the getOpenOrders Method-------------------");

	try{
			// Only builds the order status URL for the caller to load; no request is made. The
			// result is null if building it throws.
			url = mainUrl + "OrderStatusForPhone.action?orderType=New"
          			+"&type=mobile"
          			+ "&userNameKey=" + registeredUser.getUSERNAME_KEY()
          			+ "&userIdKey=" + registeredUser.getUSERID_KEY()
          			+ "&eclipseSessionId=" + registeredUser.getEclipseSessionId()
          			+ "&eclipseSessionTime=" + registeredUser.getEclipseSessionTime()
          			+ "&selectedShipId=" + registeredUser.getDefaultShippingAddressId()
      					+ "&siteName=shopsite";

          	System.out.println("Open orders url-------------"+url);
        		      	
	    		}catch (Exception e) {
	    			 e.printStackTrace();
	    		 }
	    		System.out.println("-------------------------End Of getOpenOrders Method-------------------");
	    		return url;
	    		
	    		
		}
		
		public static String getOrderHistory(){

			String url = "";
			System.out.println("-------------------------Inside the getOrderHistory Method-------------------");
		try{
			// Only builds the history URL; homeBranchId must already be set by getHomeTeritory.
			// The result is "" if building it throws, for example when selectedShippingDetail is
			// null.
			url =mainUrl+"OrderHistoryForPhone.action?type=mobile&userIdKey="+registeredUser.getUSERID_KEY()
				      				+"&searchBy=byOrder&userNameKey="+registeredUser.getUSERNAME_KEY()
				      				+"&eclipseSessionId="+registeredUser.getEclipseSessionId()
				      				+"&entityId="+selectedShippingDetail.getEntityId()
				      				+"&userSubsetId="+registeredUser.getUserBuyingCompanyId()
									+"&homeBranchId="+homeBranchId
				      		    	+"&siteName=shopsite";

				      	System.out.println("Open orders url-------------"+url);
				      	
			}catch (Exception e) {
				 e.printStackTrace();
			}
			System.out.println("-------------------------End Of getOrderHistory Method-------------------");
			
			return url;
				
		}
		
		public static String getHomeTeritory(){

        	// Built outside the try, so a null selectedShippingDetail or registeredUser throws to
        	// the caller.
        	String url = mainUrl+"GetHomeBranch.slt?userId="+registeredUser.getUserId()
					+"&defaultShipToId="+selectedShippingDetail.getAddressBookId()
					+"&entityId="+selectedShippingDetail.getEntityId()
					+"&usernamekey="+registeredUser.getUSERNAME_KEY()
					+"&eclipseSessionId="+registeredUser.getEclipseSessionId()
        			+"&userBuyingComapnyId="+registeredUser.getUserBuyingCompanyId();
        	
        	// the password goes in the request body, not in the URL
        	System.out.println("GetHomeTeritory URL----------" + url);
        	
        	try{
        		// The password is the one the login reply stored in registeredUser.
        		JSONObject jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url, "userPassword="+registeredUser.getPassword()));
					JSONObject object = jsonObject.getJSONObject("list");
        		// These branch ids drive availability matching in every product parser and the
        		// order history URL.
        		shipBranchId = object.optString("shipBranchId");
        		homeBranchId = object.optString("homeBranchId");
				// When the account uses a warehouse, its subset id is replaced, which changes
				// every later catalog URL; the category cache is not refreshed automatically.
				boolean useWareHouse = object.optBoolean("useWareHouse");
				if(useWareHouse)
				{

					registeredUser.setUserSubsetId(object.getString("wareHouseSubSet"));
				}

				// getString throws when wareHouseSubSet is missing; the catch handles it, and the
				// branch ids above are already stored by then.
				System.out.println("User subset ID:------"+object.getString("wareHouseSubSet"));
        	}catch(JSONException e){
        		e.printStackTrace();
        	}
			// Returns the stored shipBranchId, which keeps its earlier value if the request failed
			// before the assignment.
			return shipBranchId;
		}
		
		public static  String getCartCount() {

			System.out.println("-------------------Inside The getCartCount Method---------------------");
			
			String url;
			JSONObject jsonObject;
			try{
              	// Requests the same cart endpoint as getCartDisplay but reads only the count.
              	if (registeredUser.getValidUser().equalsIgnoreCase("true")) {
           		 
	            		url = mainUrl+"GetShoppingCart.slt?userSubsetId=" + registeredUser.getUserSubsetId()
			            		+ "&generalCatalog=" + registeredUser.getGeneralCatalog()
			            		+ "&useridkey=" + registeredUser.getUSERID_KEY()
			            		+ "&userNamekey=" + registeredUser.getUSERNAME_KEY()
			            		+ "&eclipseSessionId=" + registeredUser.getEclipseSessionId()
			            		+ "&userUniqueKey=" + registeredUser.getSessionId()
				            	+ "&entityId=" + registeredUser.getBillingEntityId()
				            	+ "&buyingCompanyId=" + registeredUser.getBuyingCompanyId();
           		
           		
           	} else {
           		
					url = mainUrl+"GetShoppingCart.slt?userSubsetId="+webUser.getUserSubsetId()+"&generalCatalog="
								+webUser.getGeneralCatalog()
								+ "&entityId="+registeredUser.getBillingEntityId()
			            	+ "&useridkey="+webUser.getUSERID_KEY()
			            	+ "&userNamekey="+webUser.getUSERNAME_KEY()
			            	+ "&eclipseSessionId="+webUser.getEclipseSessionId()
			            	+ "&userUniqueKey="+webUser.getSessionId()
							+ "&parentUserId="+webUser.getParentUserId()
							+ "&buyingCompanyId="+registeredUser.getBuyingCompanyId();
           	}
              	    	
           	System.out.println("+++getCartCount------" + url);
           	
           	try {					
				jsonObject =new JSONObject(JSONParser.getJSONFromUrl(url));
				 
				if(jsonObject.opt("list") != null){
               JSONArray productJArray=jsonObject.getJSONArray("list");
               // Element 5 of the cart reply holds cartCount; on any failure cartQty keeps its
               // previous value, and that value is returned.
               JSONObject itemsObj = productJArray.getJSONObject(5);
				   cartQty=itemsObj.getString("cartCount");
      			}					    				
			    } catch (JSONException e) {
			    	e.printStackTrace();
			    } catch (Exception e) {
			    	e.printStackTrace();
			   }	             
       }catch (Exception e) {
            	 e.printStackTrace();
        }
       System.out.println("-------------------------End Of getCartCount Method-------------------");

       return cartQty;        
   }
}
