precision mediump float;
uniform sampler2D u_TextureUnit;
uniform vec2 u_Touch;
uniform float u_Strength;
uniform float u_Time;
varying vec2 v_TextureCoordinates;
void main() {
    vec2 d = v_TextureCoordinates - u_Touch;
    float dist = length(d);
    float wave = sin(dist * 60.0 - u_Time * 8.0) * exp(-dist * 6.0) * 0.02 * u_Strength;
    vec2 uv = v_TextureCoordinates + (dist > 0.0 ? d / dist * wave : vec2(0.0));
    gl_FragColor = texture2D(u_TextureUnit, uv);
}
