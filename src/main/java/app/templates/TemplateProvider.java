package app.templates;

import app.api.JsonSourceFactory;

/**
 * Looks up the template factory registered under a template id.
 */
public interface TemplateProvider {
    JsonSourceFactory get(String templateId);
}
