package mx.dramevia.shared.objects.viewer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A report's agreements as the server lists them, with the mark to ask for newer ones.
 */
public class RepoExtendeds {
  public RepoAgreement[] agreements;
  private final JSONObject json;

  public RepoExtendeds(JSONObject json) {
    this.json = json;
    JSONArray list = json.optJSONArray("agreements");
    agreements = new RepoAgreement[list == null ? 0 : list.length()];
    for (int i = 0; i < agreements.length; i++) {
      agreements[i] = new RepoAgreement(list.getJSONObject(i));
    }
  }

  public String getMark() {
    return json.optString("mark", null);
  }
}
