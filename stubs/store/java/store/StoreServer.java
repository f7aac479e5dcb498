/*
 * Answers the app's HTTP calls from store.json on a loopback port. handle logs each URL, merges
 * query and POST-body parameters, returns one placeholder PNG for image paths, and dispatches on
 * the last path segment to a builder that gives JSON, an HTML string, or null for a 404; any
 * exception is sent as a 500. Search and TaxonomyPage filter products by attr_ entries, then page
 * them by pageSize, and pages() never reports fewer than one, so six matches at size 2 give 3.
 * AddToCart merges quantities per itemPriceId, and processCheckout turns a cart into an Open order
 * numbered from 1001, then empties the cart.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the store's server, written from ShoppingCartHelper's and the screens' calls. It
 * answers the endpoints under /Store/ and the product images under /PRODUCTIMAGES/120X120px/ from
 * one data file (store.json): users, addresses, branches, categories, products with attributes and
 * branch stock, product groups, trade tools, promotions and pages. Carts and orders are kept in
 * memory while it runs. It listens on 127.0.0.1 on a free port; point the app at it by setting
 * ShoppingCartHelper.mainUrl to storeUrl() and ShoppingCartHelper.imageUrl to imageUrl().
 */
public class StoreServer {

	private static final Pattern ATTRIBUTE = Pattern.compile("attr_(.+?):\"(.*)\"");
	private static final byte[] PLACEHOLDER_PNG = placeholderPng();

	private final HttpServer server;
	private final JSONObject data;
	private final int pageSize;
	/** Cart lines per user id: each holds cartId, itemPriceId, qty, customerPartNumber, lineItemComment. */
	private final Map<String, List<JSONObject>> carts = new LinkedHashMap<>();
	/** Orders per user id: each holds orderNo, status, lines and total. */
	private final Map<String, List<JSONObject>> orders = new LinkedHashMap<>();
	/** The approver a general user's cart was sent to, per user id. */
	private final Map<String, String> approvals = new LinkedHashMap<>();
	/** Every URL asked for, path and query, in order. */
	public final List<String> requestedUrls = new ArrayList<>();
	private int nextCartId = 1;
	private int nextOrderNo = 1001;

	public StoreServer() throws IOException {
		try (InputStream in = StoreServer.class.getResourceAsStream("/store.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			pageSize = data.getInt("pageSize");
		} catch (JSONException e) {
			throw new IOException("store.json is not valid", e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String storeUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Store/";
	}

	public String imageUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/PRODUCTIMAGES/120X120px/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The orders placed by a user, as the order pages list them. */
	public synchronized List<JSONObject> orders(String userId) {
		return orders.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	/** The cart lines of a user. */
	public synchronized List<JSONObject> cart(String userId) {
		return carts.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			requestedUrls.add(exchange.getRequestURI().toString());
			Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			if (path.startsWith("/PRODUCTIMAGES/") || path.startsWith("/tradeicons/")) {
				send(exchange, 200, "image/png", PLACEHOLDER_PNG);
				return;
			}
			String endpoint = path.substring(path.lastIndexOf('/') + 1);
			Object answer = answer(endpoint, q);
			if (answer == null) {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof String) {
				send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String endpoint, Map<String, String> q) throws JSONException {
		switch (endpoint) {
		case "WebLogin.slt": return webLogin(q);
		case "login.slt": return login(q);
		case "GetShippingAddress.slt": return shippingAddresses(q);
		case "GetHomeBranch.slt": return homeBranch(q);
		case "GetCategory.slt": return topCategories();
		case "TaxonomyPage.slt": return taxonomy(q);
		case "Search.slt": return search(q);
		case "ItemDetailData.slt": return itemDetail(q);
		case "AddToCart.slt": return addToCart(q);
		case "Promotions.slt": return promotions();
		case "GetShoppingCart.slt": return shoppingCart(userByKey(q.get("useridkey")));
		case "Update.slt": return update(q);
		case "ApproveCart.slt": return approveCart(q);
		case "checkoutApp.action": return checkoutPage(q);
		case "processCheckout.action": return processCheckout(q);
		case "MyProductListNames.slt": return groupNames(q);
		case "MyProductGroup.slt": return groupItems(q);
		case "OrderStatusForPhone.action": return orderPage(userByKey(q.get("userIdKey")), true);
		case "OrderHistoryForPhone.action": return orderPage(userByKey(q.get("userIdKey")), false);
		case "AndroidFindUS.slt": return branchesByMiles(q);
		case "TradeAppAndroid.slt": return tradeTools();
		case "staticPage.action": return data.getJSONObject("pages").optString(q.get("ID"), null);
		default: return null;
		}
	}

	// ----- accounts -----

	private JSONObject webLogin(Map<String, String> q) throws JSONException {
		JSONObject web = data.getJSONObject("webUser");
		JSONObject list = new JSONObject();
		if (web.getString("userName").equals(q.get("userName")) && web.getString("password").equals(q.get("password"))) {
			for (String key : new String[] {"buyingCompanyId", "validUser", "generalCatalog", "userSubsetId", "userId",
					"USERNAME_KEY", "USERID_KEY", "feedBackMailId", "aboutUsID"}) {
				list.put(key, web.getString(key));
			}
		} else {
			list.put("validUser", "false");
		}
		return new JSONObject().put("list", list);
	}

	private JSONObject login(Map<String, String> q) throws JSONException {
		JSONObject user = userBy("userName", q.get("userName"));
		JSONObject list = new JSONObject();
		if (user == null || !user.getString("password").equals(q.get("password"))) {
			list.put("validUser", "false");
		} else {
			for (String key : new String[] {"generalCatalog", "userSubsetId", "userId", "buyingCompanyId",
					"userBuyingComapnyId", "defaultBillingAddressId", "submitPO", "billingEntityId", "eclipseSessionTime",
					"isGeneralUser", "eclipseSessionId", "defaultShippingAddressId", "USERNAME_KEY", "USERID_KEY",
					"parentUserId", "isAdmin", "isAuthPurchaseAgent", "password"}) {
				list.put(key, user.getString(key));
			}
			list.put("validUser", "true");
			list.put("cartCount", String.valueOf(cart(user.getString("userId")).size()));
		}
		return new JSONObject().put("list", list);
	}

	private JSONObject shippingAddresses(Map<String, String> q) throws JSONException {
		JSONObject user = userBy("userId", q.get("userId"));
		JSONArray list = new JSONArray();
		if (user != null) {
			JSONArray addresses = user.getJSONArray("addresses");
			for (int i = 0; i < addresses.length(); i++) {
				JSONObject a = addresses.getJSONObject(i);
				list.put(new JSONObject().put("entityId", a.getString("entityId"))
						.put("customerName", a.getString("customerName"))
						.put("buyingCompanyId", user.getString("buyingCompanyId"))
						.put("addressBookId", a.getString("addressBookId"))
						.put("address1", a.getString("address1")).put("address2", a.optString("address2"))
						.put("addressCity", a.getString("city")).put("addressState", a.getString("state"))
						.put("addressCountry", "US").put("addressZipCodeStringFormat", a.getString("zip")));
			}
		}
		return new JSONObject().put("list", list);
	}

	private JSONObject homeBranch(Map<String, String> q) throws JSONException {
		JSONObject user = userBy("userId", q.get("userId"));
		JSONObject address = null;
		JSONArray addresses = user.getJSONArray("addresses");
		for (int i = 0; i < addresses.length(); i++) {
			if (addresses.getJSONObject(i).getString("addressBookId").equals(q.get("defaultShipToId"))) {
				address = addresses.getJSONObject(i);
			}
		}
		JSONObject list = new JSONObject().put("shipBranchId", address.getString("shipBranchId"))
				.put("homeBranchId", address.getString("homeBranchId"))
				.put("useWareHouse", user.has("wareHouseSubSet"))
				.put("wareHouseSubSet", user.optString("wareHouseSubSet", ""));
		return new JSONObject().put("list", list);
	}

	// ----- catalogue -----

	private JSONObject topCategories() throws JSONException {
		return new JSONObject().put("list", childCategories(""));
	}

	private JSONArray childCategories(String parent) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			if (c.getString("parent").equals(parent)) {
				list.put(new JSONObject().put("classificationCode", c.getString("code"))
						.put("classificationName", c.getString("name")));
			}
		}
		return list;
	}

	private JSONObject taxonomy(Map<String, String> q) throws JSONException {
		String code = q.get("codeId");
		JSONArray children = childCategories(code);
		if (children.length() > 0) {
			return new JSONObject().put("list", children);
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : products()) {
			if (p.getString("category").equals(code)) {
				found.add(p);
			}
		}
		Map<String, String> chosen = chosenAttributes(q.get("attrFilterList"));
		List<JSONObject> filtered = filter(found, chosen);
		JSONArray productList = new JSONArray()
				.put(new JSONObject().put("list", page(filtered, q.get("pageNo"))))
				.put(new JSONObject().put("noOfPage", pages(filtered.size())))
				.put(new JSONObject().put("codeId", code))
				.put(new JSONObject().put("levelNo", Integer.parseInt(q.get("levelNo"))))
				.put(new JSONObject().put("filterList", appliedFilters(chosen)))
				.put(new JSONObject().put("attrList", availableAttributes(filtered, chosen)));
		return new JSONObject().put("productList", productList);
	}

	private JSONObject search(Map<String, String> q) throws JSONException {
		String key = q.get("keyWord").toLowerCase();
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : products()) {
			for (String field : new String[] {"sfPartNumber", "shortDesc", "manufacturerName", "manufacturerPartNumber", "upc"}) {
				if (p.getString(field).toLowerCase().contains(key)) {
					found.add(p);
					break;
				}
			}
		}
		Map<String, String> chosen = chosenAttributes(q.get("attrFilterList"));
		List<JSONObject> filtered = filter(found, chosen);
		JSONArray productList = new JSONArray()
				.put(new JSONObject().put("list", page(filtered, q.get("pageNo"))))
				.put(new JSONObject().put("noOfPage", pages(filtered.size())))
				.put(new JSONObject().put("keyWord", q.get("keyWord")))
				.put(new JSONObject().put("filterList", appliedFilters(chosen)))
				.put(new JSONObject().put("attrList", availableAttributes(filtered, chosen)));
		return new JSONObject().put("productList", productList);
	}

	/** attr_<group>:"<encoded value>" entries joined by "||": group to value. */
	private Map<String, String> chosenAttributes(String attrFilterList) {
		Map<String, String> chosen = new LinkedHashMap<>();
		if (attrFilterList != null && !attrFilterList.isEmpty()) {
			for (String entry : attrFilterList.split("\\|\\|")) {
				Matcher m = ATTRIBUTE.matcher(entry);
				if (m.matches()) {
					chosen.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
				}
			}
		}
		return chosen;
	}

	private List<JSONObject> filter(List<JSONObject> found, Map<String, String> chosen) throws JSONException {
		List<JSONObject> filtered = new ArrayList<>();
		for (JSONObject p : found) {
			JSONObject attributes = p.getJSONObject("attributes");
			boolean all = true;
			for (Map.Entry<String, String> c : chosen.entrySet()) {
				all &= c.getValue().equals(attributes.optString(c.getKey(), null));
			}
			if (all) {
				filtered.add(p);
			}
		}
		return filtered;
	}

	private JSONArray appliedFilters(Map<String, String> chosen) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String> c : chosen.entrySet()) {
			list.put(new JSONObject().put("attrNameEncoded", encode(c.getKey()))
					.put("attrValue", c.getValue()).put("attrValueEncoded", encode(c.getValue())));
		}
		return list;
	}

	/** The groups and values of the products found, less the groups already chosen. */
	private JSONArray availableAttributes(List<JSONObject> found, Map<String, String> chosen) throws JSONException {
		Map<String, TreeSet<String>> groups = new TreeMap<>();
		for (JSONObject p : found) {
			JSONObject attributes = p.getJSONObject("attributes");
			for (Iterator<String> it = attributes.keys(); it.hasNext();) {
				String group = it.next();
				if (!chosen.containsKey(group)) {
					groups.computeIfAbsent(group, k -> new TreeSet<>()).add(attributes.getString(group));
				}
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, TreeSet<String>> g : groups.entrySet()) {
			JSONArray values = new JSONArray();
			for (String v : g.getValue()) {
				values.put(new JSONObject().put("attrValue", v).put("attrValueEncoded", encode(v)));
			}
			list.put(new JSONObject().put(g.getKey(), values));
		}
		return list;
	}

	private int pages(int count) {
		return Math.max(1, (count + pageSize - 1) / pageSize);
	}

	private JSONArray page(List<JSONObject> found, String pageNo) throws JSONException {
		int page = pageNo == null ? 1 : Math.max(1, Integer.parseInt(pageNo));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
			list.put(productJson(found.get(i)));
		}
		return list;
	}

	/** A product in the shape the product lists read, with its stock at every branch. */
	private JSONObject productJson(JSONObject p) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : new String[] {"sfPartNumber", "imageName", "shortDesc", "price", "manufacturerName", "upc",
				"manufacturerPartNumber", "minOrderQty", "orderInterval", "uom", "packageQty", "listPrice", "displayPricing"}) {
			json.put(key, p.getString(key));
		}
		json.put("itemPriceId", p.getInt("itemPriceId")).put("itemId", p.getInt("itemId"));
		JSONArray avail = new JSONArray();
		JSONObject stock = p.getJSONObject("stock");
		for (Iterator<String> it = stock.keys(); it.hasNext();) {
			String branchId = it.next();
			JSONObject s = stock.getJSONObject(branchId);
			avail.put(new JSONObject().put("branchId", branchId).put("branchName", branch(branchId).getString("location"))
					.put("availQty", s.getString("availQty")).put("earliestMoreDays", s.getString("earliestMoreDays"))
					.put("plentyDays", s.getString("plentyDays")));
		}
		json.put("branchAvail", avail);
		// A product without customer part numbers comes without the list.
		JSONArray customerPartNumbers = p.optJSONArray("customerPartNumbers");
		if (customerPartNumbers != null) {
			JSONArray partNumbers = new JSONArray();
			for (int i = 0; i < customerPartNumbers.length(); i++) {
				partNumbers.put(new JSONObject().put("sfPartNumber", customerPartNumbers.getString(i)));
			}
			json.put("customerPartNumberList", partNumbers);
		}
		return json;
	}

	private JSONObject itemDetail(Map<String, String> q) throws JSONException {
		JSONObject p = product(Integer.parseInt(q.get("codeId")));
		JSONArray itemList = new JSONArray().put(new JSONObject().put("longDesc", p.getString("longDesc")));
		return new JSONObject().put("list", new JSONArray().put(new JSONObject().put("itemList", itemList)));
	}

	private JSONObject promotions() throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject p : products()) {
			if (p.optBoolean("promoted")) {
				list.put(productJson(p));
			}
		}
		return new JSONObject().put("list", list);
	}

	// ----- cart and orders -----

	private JSONObject addToCart(Map<String, String> q) throws JSONException {
		String userId = q.get("userId");
		int itemPriceId = Integer.parseInt(q.get("itemPriceId"));
		int qty = Integer.parseInt(q.get("qty"));
		List<JSONObject> cart = cart(userId);
		JSONObject line = null;
		for (JSONObject l : cart) {
			if (l.getInt("itemPriceId") == itemPriceId) {
				line = l;
			}
		}
		if (line == null) {
			cart.add(new JSONObject().put("cartId", nextCartId++).put("itemPriceId", itemPriceId).put("qty", qty)
					.put("customerPartNumber", "").put("lineItemComment", ""));
		} else {
			line.put("qty", line.getInt("qty") + qty);
		}
		JSONArray list = new JSONArray().put(new JSONObject().put("insert", "Successfully Added"))
				.put(new JSONObject().put("cartTotal", String.valueOf(cart.size())));
		return new JSONObject().put("list", list);
	}

	private JSONObject shoppingCart(JSONObject user) throws JSONException {
		String userId = user.getString("userId");
		JSONArray itemList = new JSONArray();
		for (JSONObject line : cart(userId)) {
			JSONObject p = product(line.getInt("itemPriceId"));
			JSONObject item = productJson(p);
			item.put("qty", String.valueOf(line.getInt("qty")))
					.put("total", lineTotal(p, line))
					.put("productListId", line.getInt("cartId"))
					.put("customerPartNumber", line.getString("customerPartNumber"))
					.put("lineItemComment", line.getString("lineItemComment"));
			itemList.put(item);
		}
		JSONArray agents = new JSONArray();
		JSONArray approvers = user.optJSONArray("approvers");
		for (int i = 0; approvers != null && i < approvers.length(); i++) {
			JSONObject approver = userBy("userId", approvers.getString(i));
			agents.put(new JSONObject().put("firstName", approver.getString("firstName"))
					.put("lastName", approver.getString("lastName")).put("userId", approver.getString("userId")));
		}
		JSONArray list = new JSONArray().put(new JSONObject().put("itemList", itemList))
				.put(new JSONObject())
				.put(new JSONObject().put("agentUserList", agents))
				.put(new JSONObject())
				.put(new JSONObject().put("approveSenderid", approvals.getOrDefault(userId, "")))
				.put(new JSONObject().put("cartCount", String.valueOf(cart(userId).size())));
		return new JSONObject().put("list", list);
	}

	/** cartItem "itemId/itemPriceId-qty,..." applied to the lines itemCartIds names; qty 0 removes a line. */
	private JSONObject update(Map<String, String> q) throws JSONException {
		String userId = q.get("userId");
		String[] items = q.get("cartItem").split(",");
		String[] cartIds = q.get("itemCartIds").split(",");
		String[] partNumbers = q.getOrDefault("customerPartNoList", "").split(",", -1);
		String[] comments = q.getOrDefault("lineItemCommentList", "").split(",", -1);
		List<JSONObject> cart = cart(userId);
		for (int i = 0; i < items.length; i++) {
			int qty = Integer.parseInt(items[i].substring(items[i].lastIndexOf('-') + 1));
			for (Iterator<JSONObject> it = cart.iterator(); it.hasNext();) {
				JSONObject line = it.next();
				if (String.valueOf(line.getInt("cartId")).equals(cartIds[i].trim())) {
					if (qty == 0) {
						it.remove();
					} else {
						line.put("qty", qty);
						if (i < partNumbers.length) {
							line.put("customerPartNumber", partNumbers[i].trim());
						}
						if (i < comments.length) {
							line.put("lineItemComment", comments[i].trim());
						}
					}
				}
			}
		}
		JSONArray list = new JSONArray().put(new JSONObject().put("cartCount", String.valueOf(cart.size())))
				.put(new JSONObject().put("result", "UpdateCart Success"));
		return new JSONObject().put("list", list);
	}

	private JSONObject approveCart(Map<String, String> q) throws JSONException {
		JSONObject user = userBy("userId", q.get("userId"));
		JSONObject approver = userBy("userId", q.get("approveSenderid"));
		String message;
		if (approver == null || cart(user.getString("userId")).isEmpty()) {
			message = "Cart could not be sent for approval";
		} else {
			approvals.put(user.getString("userId"), approver.getString("userId"));
			message = "Cart sent to " + approver.getString("firstName") + " " + approver.getString("lastName")
					+ " for approval";
		}
		return new JSONObject().put("list", message);
	}

	private String checkoutPage(Map<String, String> q) throws JSONException {
		JSONObject user = userBy("userId", q.get("uId"));
		StringBuilder page = new StringBuilder("<html><head><title>Checkout</title></head><body><h2>Checkout</h2>");
		page.append("<p>Ship to: ").append(addressName(user, q.get("selectedShipId"))).append("</p><table>");
		double total = 0;
		for (JSONObject line : cart(user.getString("userId"))) {
			JSONObject p = product(line.getInt("itemPriceId"));
			double lineTotal = lineTotal(p, line);
			total += lineTotal;
			page.append("<tr><td>").append(p.getString("sfPartNumber")).append("</td><td>").append(line.getInt("qty"))
					.append("</td><td>$").append(String.format("%.2f", lineTotal)).append("</td></tr>");
		}
		page.append("</table><p>Total: $").append(String.format("%.2f", round(total))).append("</p>")
				.append("<form action=\"processCheckout.action\" method=\"get\">")
				.append("<input type=\"hidden\" name=\"uId\" value=\"").append(user.getString("userId")).append("\"/>")
				.append("<input type=\"hidden\" name=\"selectedShipId\" value=\"").append(q.get("selectedShipId")).append("\"/>")
				.append("<input type=\"submit\" value=\"Place Order\"/></form></body></html>");
		return page.toString();
	}

	private String processCheckout(Map<String, String> q) throws JSONException {
		JSONObject user = userBy("userId", q.get("uId"));
		List<JSONObject> cart = cart(user.getString("userId"));
		if (cart.isEmpty()) {
			return "<html><body><p>Your cart is empty.</p></body></html>";
		}
		JSONArray lines = new JSONArray();
		double total = 0;
		for (JSONObject line : cart) {
			JSONObject p = product(line.getInt("itemPriceId"));
			total += lineTotal(p, line);
			lines.put(new JSONObject().put("sfPartNumber", p.getString("sfPartNumber")).put("qty", line.getInt("qty")));
		}
		int orderNo = nextOrderNo++;
		orders(user.getString("userId")).add(new JSONObject().put("orderNo", orderNo).put("status", "Open")
				.put("shipTo", addressName(user, q.get("selectedShipId"))).put("lines", lines).put("total", round(total)));
		cart.clear();
		return "<html><body><h2>Thank you</h2><p>Order " + orderNo + " has been placed.</p></body></html>";
	}

	private String orderPage(JSONObject user, boolean openOnly) throws JSONException {
		StringBuilder page = new StringBuilder("<html><head><title>")
				.append(openOnly ? "Open Orders" : "Order History").append("</title></head><body><h2>")
				.append(openOnly ? "Open Orders" : "Order History").append("</h2>");
		List<JSONObject> placed = orders(user.getString("userId"));
		if (placed.isEmpty()) {
			page.append("<p>No orders.</p>");
		}
		for (JSONObject order : placed) {
			if (!openOnly || "Open".equals(order.getString("status"))) {
				page.append("<p>Order ").append(order.getInt("orderNo")).append(" - ").append(order.getString("status"))
						.append(" - ").append(order.getString("shipTo")).append(" - $")
						.append(String.format("%.2f", order.getDouble("total"))).append("</p>");
			}
		}
		return page.append("</body></html>").toString();
	}

	// ----- product groups -----

	private JSONObject groupNames(Map<String, String> q) throws JSONException {
		JSONObject user = userByKey(q.get("userIdKey"));
		JSONArray list = new JSONArray();
		JSONArray groups = user.optJSONArray("groups");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			list.put(new JSONObject().put("productListId", groups.getJSONObject(i).getString("id"))
					.put("productListName", groups.getJSONObject(i).getString("name")));
		}
		return new JSONObject().put("ProductGroupList", list);
	}

	private JSONObject groupItems(Map<String, String> q) throws JSONException {
		JSONObject user = userByKey(q.get("userIdKey"));
		JSONArray list = new JSONArray();
		JSONArray groups = user.optJSONArray("groups");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject group = groups.getJSONObject(i);
			if (group.getString("id").equals(q.get("savedGroupId"))) {
				JSONArray items = group.getJSONArray("items");
				for (int j = 0; j < items.length(); j++) {
					JSONObject p = product(items.getInt(j));
					list.put(productJson(p).put("qty", p.getString("minOrderQty"))
							.put("total", Double.parseDouble(p.getString("price")))
							.put("productListId", Long.parseLong(group.getString("id")))
							.put("customerPartNumber", "").put("lineItemComment", ""));
				}
			}
		}
		return new JSONObject().put("myproductsList", list);
	}

	// ----- branches and tools -----

	/** The branches with their great-circle distance in miles from latitude and longitude, nearest first. */
	private JSONArray branchesByMiles(Map<String, String> q) throws JSONException {
		double lat = Double.parseDouble(q.get("latitude"));
		double lon = Double.parseDouble(q.get("longitude"));
		List<JSONObject> list = new ArrayList<>();
		JSONArray branches = data.getJSONArray("branches");
		for (int i = 0; i < branches.length(); i++) {
			JSONObject b = branches.getJSONObject(i);
			double miles = miles(lat, lon, b.getDouble("latitude"), b.getDouble("longitude"));
			list.add(new JSONObject().put("locState", b.getString("state")).put("location", b.getString("location"))
					.put("locMiles", String.format("%.1f", miles)).put("miles", miles)
					.put("streetAddress", b.getString("streetAddress")).put("zipCode", b.getString("zipCode"))
					.put("phone", b.getString("phone")).put("email", b.getString("email"))
					.put("latitude", b.getString("latitude")).put("longitude", b.getString("longitude")));
		}
		list.sort((a, b) -> Double.compare(a.optDouble("miles"), b.optDouble("miles")));
		JSONArray answer = new JSONArray();
		for (JSONObject b : list) {
			b.remove("miles");
			answer.put(b);
		}
		return answer;
	}

	static double miles(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 3958.75 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private JSONObject tradeTools() throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray tools = data.getJSONArray("tradeTools");
		String host = storeUrl().replace("/Store/", "");
		for (int i = 0; i < tools.length(); i++) {
			JSONObject t = tools.getJSONObject(i);
			list.put(new JSONObject().put("appName", t.getString("appName")).put("appLink", t.getString("appLink"))
					.put("appImageUrl", host + "/tradeicons/" + t.getString("icon")));
		}
		return new JSONObject().put("list", list);
	}

	// ----- lookups -----

	private JSONObject userBy(String field, String value) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString(field).equals(value)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject userByKey(String useridKey) throws JSONException {
		return userBy("USERID_KEY", useridKey);
	}

	private String addressName(JSONObject user, String addressBookId) throws JSONException {
		JSONArray addresses = user.getJSONArray("addresses");
		for (int i = 0; i < addresses.length(); i++) {
			if (addresses.getJSONObject(i).getString("addressBookId").equals(addressBookId)) {
				return addresses.getJSONObject(i).getString("customerName");
			}
		}
		return "";
	}

	private JSONObject branch(String branchId) throws JSONException {
		JSONArray branches = data.getJSONArray("branches");
		for (int i = 0; i < branches.length(); i++) {
			if (branches.getJSONObject(i).getString("branchId").equals(branchId)) {
				return branches.getJSONObject(i);
			}
		}
		throw new JSONException("no branch " + branchId);
	}

	private List<JSONObject> products() throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONArray products = data.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			list.add(products.getJSONObject(i));
		}
		return list;
	}

	public JSONObject product(int itemPriceId) throws JSONException {
		for (JSONObject p : products()) {
			if (p.getInt("itemPriceId") == itemPriceId) {
				return p;
			}
		}
		throw new JSONException("no product " + itemPriceId);
	}

	// ----- HTTP -----

	private static Map<String, String> params(String raw) {
		Map<String, String> params = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** A cart line's price times its quantity, to the cent. */
	private static double lineTotal(JSONObject product, JSONObject line) throws JSONException {
		return round(Double.parseDouble(product.getString("price")) * line.getInt("qty"));
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A small solid grey PNG, the placeholder for every product image and tool icon. */
	private static byte[] placeholderPng() {
		try (InputStream in = StoreServer.class.getResourceAsStream("/placeholder.png")) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
