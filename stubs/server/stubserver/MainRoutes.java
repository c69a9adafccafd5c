// Stand-in for the app's backend server (see StubServer): the home screen's city pictures.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** cityPic/pageCityDate: the seed's cities with their pictures, one page of them. */
public class MainRoutes implements Routes {

    @Override
    public Reply handle(Request req, Store store) {
        if (req.is("cityPic/pageCityDate")) {
            JsonArray cities = store.seed().getAsJsonArray("cities");
            int index = Math.max(1, Integer.parseInt(req.param("pageIndex").trim()));
            int size = Math.max(1, Integer.parseInt(req.param("pageSize").trim()));
            JsonArray domains = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(cities.size(), index * size); i++) {
                JsonObject city = cities.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", city.get("id").getAsString());
                item.addProperty("cityName", city.get("cityNameZh").getAsString());
                item.addProperty("cityUrl", store.fileUrl(city.get("picture").getAsString()));
                JsonArray pList = new JsonArray();
                pList.add(item);
                JsonObject domain = new JsonObject();
                domain.add("pList", pList);
                domains.add(domain);
            }
            JsonObject data = new JsonObject();
            data.add("domains", domains);
            data.addProperty("pageCount", String.valueOf((cities.size() + size - 1) / size));
            return Reply.ok(data);
        }
        return null;
    }
}
